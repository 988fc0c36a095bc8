package imageupload;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.garrivia.chickenfree.util.Screens;

import easy.recipes.beginners.R;

/** The image upload page, with the image link (imageurl) and whether it takes the app's parameters (params). */
public class ImageUploadFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return Screens.page(inflater, container, getString(R.string.screens_image_upload), getArguments());
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(getString(R.string.screens_image_upload));
    }
}
