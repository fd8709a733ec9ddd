/*
 * Host activity for the SDK screens: onCreate initializes BaseSdk, Passport and WoaSdk, then
 * builds the view chosen by the intent's target extra. setContentView is overridden so every
 * content view is scaled. It computes the shared factor from the screen width on first use and
 * stores it in BfSdk. The back key reports a user cancel through BfSdk before normal handling.
 */
package com.renvanex.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;

import com.renvanex.base.BaseSdk;
import com.renvanex.passport.Passport;
import com.renvanex.sdk.scale.ViewScaler;
import com.obvivex.woa.WoaSdk;

public class SdkActivity extends Activity {

    private int getTarget() {
        int target = 0;
        try {
            // A missing extra gives 0, which is the bind screen.
            target = getIntent().getIntExtra("target", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return target;
    }

    private void setTarget(int target) {
        switch (target) {
        case 0:
            BindMobileView bindView = new BindMobileView(this);
            bindView.sndaId = getIntent().getStringExtra("sndaId");
            setContentView(bindView);
            break;
        case 1:
            RetrieveSelectPage retrieveView = new RetrieveSelectPage(this);
            setContentView(retrieveView);
            break;
        default:
            // Unknown targets close the activity without setting a view.
            finish();
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Keeps a touch outside the window from closing it; failures are only logged.
            setFinishOnTouchOutside(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        BaseSdk.init(this);
        Passport.init(this);
        WoaSdk.init(this);

        setTarget(getTarget());
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            BfSdk.notifyClose();
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void setContentView(View view) {
        if (BfSdk.getScale() != 0) {
            ViewScaler.scaleViewTree(view, BfSdk.getScale());
        } else {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            // scale relative to a 480dp wide screen
            float scale = displayMetrics.widthPixels / displayMetrics.density / 480.0f;
            // For example, 1080 px at density 3.0 is 360 dp, giving 0.75; later screens reuse this
            // value.
            BfSdk.setScale(scale);
            ViewScaler.scaleViewTree(view, scale);
        }
        super.setContentView(view);
    }
}
