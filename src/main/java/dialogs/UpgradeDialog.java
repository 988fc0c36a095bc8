/*
 * Title-less dialog with two buttons. Upgrade dismisses it and starts OnBoardingMainActivity with
 * fromCardView set to "fromCardView"; cancel only dismisses.
 */
package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivia.chickenfree.onboarding_activity.OnBoardingMainActivity;

import easy.recipes.beginners.R;

/**
 * The premium upsell shown when a free user hits a premium limit. Upgrade opens the premium card
 * (OnBoardingMainActivity); the dialog buys nothing itself.
 */
public class UpgradeDialog extends Dialog {

    public UpgradeDialog(Context context, RecyclerView recyclerView, Activity activity) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, because window features can't be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.upgrade_dialog);
        findViewById(R.id.upgradeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // No NEW_TASK flag is added, so this start depends on the dialog's context being
                // an activity.
                Intent cardIntent = new Intent(getContext(), OnBoardingMainActivity.class);
                cardIntent.putExtra("fromCardView", "fromCardView");
                getContext().startActivity(cardIntent);
            }
        });
        findViewById(R.id.upgradeCancelButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
