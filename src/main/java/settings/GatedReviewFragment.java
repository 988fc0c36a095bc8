/*
 * Fragment whose view is Screens.page under the review title, listing whatever arguments it was
 * given.
 */
package settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.garrivia.chickenfree.util.Screens;

import easy.recipes.beginners.R;

/** The review page. */
public class GatedReviewFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return Screens.page(inflater, container, getString(R.string.screens_review), getArguments());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The activity title is set on every resume, so it is restored when the user comes back
        // from another screen.
        getActivity().setTitle(getString(R.string.screens_review));
    }
}
