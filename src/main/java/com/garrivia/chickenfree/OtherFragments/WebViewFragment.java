package com.garrivia.chickenfree.OtherFragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.garrivia.chickenfree.Activities.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import easy.recipes.beginners.R;

/**
 * A web page inside the app. Arguments: "url", "params" (appended to the url), "title",
 * "cookingmode" (keeps the screen on), "referal" and "feedback". It registers itself as
 * MainActivity's webViewFragment, through which the activity reports speech, short links and
 * screenshot requests back to the page.
 */
public class WebViewFragment extends Fragment {
    WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.webview_fragment, container, false);
        webView = rootView.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            // A link the page opens that is the app's own goes to the app's routes; any other loads here.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!url.contains("cookbook://app") && !url.contains("thecookbk.com")) {
                    return false;
                }
                MainActivity activity = (MainActivity) requireActivity();
                activity.handleDeepLink(url, "", false, activity.activeNavController);
                return true;
            }
        });
        Bundle arguments = getArguments();
        String url = arguments.getString("url", "");
        if (arguments.getString("params") != null) {
            url = url + arguments.getString("params");
        }
        if (arguments.getString("title") != null) {
            requireActivity().setTitle(arguments.getString("title"));
        }
        rootView.setKeepScreenOn(arguments.getBoolean("cookingmode", false));
        try {
            ((MainActivity) getActivity()).webViewFragment = this;
        } catch (Exception e) {
            e.printStackTrace();
        }
        webView.loadUrl(url);
        return rootView;
    }

    /** The text-to-speech of the page's text has finished. */
    public void onSpeechFinished() {
        webView.evaluateJavascript("onSpeechFinished()", null);
    }

    /** The page's text could not be spoken. */
    public void onSpeakFailed() {
        webView.evaluateJavascript("onSpeakFailed()", null);
    }

    /** Hands the short link made for the page to the page (which shares it through newshare/). */
    public void onShortLinkCreated(Uri shortLink) {
        webView.evaluateJavascript("onShortLinkCreated('" + shortLink + "')", null);
    }

    /** Shares a picture of the page as shown. */
    public void shareScreenshot() {
        try {
            Bitmap bitmap = Bitmap.createBitmap(webView.getWidth(), webView.getHeight(), Bitmap.Config.ARGB_8888);
            webView.draw(new Canvas(bitmap));
            File file = new File(requireContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "screenshot.png");
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            Uri uri = FileProvider.getUriForFile(requireContext(), requireContext().getPackageName() + ".provider", file);
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/png");
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(share, null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
