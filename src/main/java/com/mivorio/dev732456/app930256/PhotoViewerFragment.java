package com.mivorio.dev732456.app930256;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * One page of the viewer: the photo from the assets, its title and caption. Everything but the
 * caption helper is kept in the arguments, so the page comes back as it was after recreation.
 */
public class PhotoViewerFragment extends Fragment {
    private CaptionHelper captionHelper;

    public static PhotoViewerFragment newInstance(String path, String title, String caption,
            boolean showCaptions, CaptionHelper captionHelper) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString("path", path);
        args.putString("title", title);
        args.putString("caption", caption);
        args.putBoolean("showCaptions", showCaptions);
        fragment.setArguments(args);
        fragment.captionHelper = captionHelper;
        return fragment;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (captionHelper == null) {
            captionHelper = CaptionHelper.from(getActivity());
        }
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_page, container, false);
        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        Glide.with(this).load("file:///android_asset/" + args.getString("path")).into(photo);
        // The long press opens the viewer's context menu: wallpaper and share.
        registerForContextMenu(photo);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString("title"));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString("caption"));
        captionHelper.setCaptionsShown(view.findViewById(R.id.captions), args.getBoolean("showCaptions"), false);
        return view;
    }

    public void updateCaptions(boolean show, boolean animate) {
        getArguments().putBoolean("showCaptions", show);
        if (getView() != null) {
            captionHelper.setCaptionsShown(getView().findViewById(R.id.captions), show, animate);
        }
    }
}
