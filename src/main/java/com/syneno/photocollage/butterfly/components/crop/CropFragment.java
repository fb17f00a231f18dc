/*
 * Wraps one crop view built in code, and rebuilds it from a preset name and a photo Uri kept in
 * the arguments. On attach the fragment registers itself with the CropActivity. Once its view
 * exists, it sets the shape and the aspect options, gives those options to the activity, routes
 * crop results to the activity and then starts decoding the photo. Options that arrive before the
 * view are held and applied in onViewCreated; options that arrive later are applied at once.
 */
package com.syneno.photocollage.butterfly.components.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.syneno.photocollage.butterfly.activity.CropActivity;

/**
 * Holds one CropImageView for a preset (rectangle or oval) and the photo's Uri, both kept in the
 * arguments so the fragment can be rebuilt. It forwards the crop result to the activity as an
 * OnCropListener.
 */
public class CropFragment extends Fragment {

    /**
     * The preset is stored by its enum name and read back with valueOf, so renaming a CropPreset
     * constant breaks fragments rebuilt from saved arguments.
     */
    private static final String ARG_PRESET = "ARG_PRESET";
    private static final String ARG_URI = "ARG_URI";

    /**
     * cropView is null before onCreateView and again after onDestroyView; options may be set
     * during either gap.
     */
    private CropImageView cropView;
    private CropImageViewOptions options;

    /**
     * The framework uses this constructor when it recreates the fragment, so everything the
     * fragment needs must come from the arguments.
     */
    public CropFragment() {
    }

    public CropFragment(CropActivity activity, CropPreset preset, Uri uri) {
        Bundle args = new Bundle();
        args.putString(ARG_PRESET, preset.name());
        args.putParcelable(ARG_URI, uri);
        setArguments(args);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // The host must be a CropActivity: the cast that follows throws ClassCastException for any
        // other host.
        super.onAttach(context);
        ((CropActivity) context).setCurrentFragment(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        cropView = new CropImageView(inflater.getContext());
        return cropView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CropPreset preset = CropPreset.valueOf(requireArguments().getString(ARG_PRESET));
        cropView.setCropShape(preset);
        // Options the activity set before the view existed win; otherwise the oval starts at 1:1.
        if (options == null) {
            options = new CropImageViewOptions();
            options.fixAspectRatio = preset == CropPreset.CIRCULAR;
        }
        applyOptions();
        ((CropActivity) requireActivity()).setCurrentOptions(options);
        cropView.setOnCropListener(new OnCropListener() {
            @Override
            public void OnCropComplete(Bitmap result) {
                // The result is posted to the UI thread, where the fragment may already be
                // detached; with no activity the result is dropped.
                if (getActivity() != null) {
                    ((OnCropListener) getActivity()).OnCropComplete(result);
                }
            }
        });
        // Decoding starts only after the shape, the ratio and the listener are in place.
        cropView.setImageUriAsync((Uri) requireArguments().getParcelable(ARG_URI));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the reference makes setCropImageViewOptions only store options until a new view
        // is created.
        cropView = null;
    }

    /** Null until the view is created. */
    public CropImageView getCropView() {
        return cropView;
    }

    public void setCropImageViewOptions(CropImageViewOptions options) {
        this.options = options;
        if (cropView != null) {
            applyOptions();
        }
    }

    private void applyOptions() {
        // With fixAspectRatio true, the view also resets its window to the largest one of that
        // ratio.
        cropView.setAspectRatio(options.fixAspectRatio, options.aspectRatio.first, options.aspectRatio.second);
    }
}
