/*
 * Builds one viewer page from its argument bundle: the path, title, caption and caption
 * visibility. A cached image is shown at once; any other image is set later by ThumbnailCallback,
 * which checks the view's tag against the path. Every visibility change is written back into the
 * arguments, so a rebuilt page comes back in the same state.
 */
package com.SellaRix.Purple.PurpleWallpaper;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo, its title and its caption.
 */
public final class PhotoViewerFragment extends Fragment {

    /**
     * These are the argument bundle keys: newInstance writes them and onCreateView reads them
     * back.
     */
    private static final String PATH = "path";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTION_VISIBLE = "captionVisible";

    private ImageLoader imageLoader = null;
    private TextView captionView = null;

    static PhotoViewerFragment newInstance(String path, String title, String caption,
                                           boolean captionVisible, ImageLoader imageLoader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle arguments = new Bundle();
        arguments.putString(PATH, path);
        arguments.putString(TITLE, title);
        arguments.putString(CAPTION, caption);
        arguments.putBoolean(CAPTION_VISIBLE, captionVisible);
        fragment.setArguments(arguments);
        // The loader is kept in a plain field rather than in the bundle, so a fragment rebuilt by
        // the system starts without it.
        fragment.imageLoader = imageLoader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
        // A fragment restored by the pager comes back without the activity's loader.
        if (imageLoader == null) {
            imageLoader = ImageLoader.create(getActivity());
        }
        String path = arguments.getString(PATH);
        ImageView photo = view.findViewById(R.id.photo);
        // The tag records which photo this view is waiting for; ThumbnailCallback ignores a result
        // whose name differs.
        photo.setTag(path);
        BitmapDrawable cached = imageLoader.load(path, new ThumbnailCallback(photo, path));
        if (cached != null) {
            photo.setImageDrawable(cached);
        }
        // Registering the photo lets a long press open the activity's context menu for it.
        getActivity().registerForContextMenu(photo);
        ((TextView) view.findViewById(R.id.title)).setText(arguments.getString(TITLE));
        captionView = view.findViewById(R.id.caption);
        captionView.setText(arguments.getString(CAPTION));
        // Passing false applies the restored state without a fade.
        setCaptionVisible(arguments.getBoolean(CAPTION_VISIBLE), false);
        return view;
    }

    /**
     * Shows or hides the caption, fading it when animate is true; the state stays in the
     * fragment's arguments, so it is kept across recreation.
     */
    void setCaptionVisible(boolean show, boolean animate) {
        getArguments().putBoolean(CAPTION_VISIBLE, show);
        // Before onCreateView has run, only the argument changes, and the view picks that value up
        // when it is built.
        if (captionView == null) {
            return;
        }
        captionView.setVisibility(show ? View.VISIBLE : View.GONE);
        if (animate) {
            // The fade runs from 0 to 1 when showing and from 1 to 0 when hiding, over 300 ms.
            AlphaAnimation fade = show ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
            fade.setDuration(300);
            captionView.startAnimation(fade);
        }
    }
}
