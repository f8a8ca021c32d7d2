// Stand-in for the Tap goSell Android SDK (company.tap.gosellapi), which no registry here serves.
// The pay button: a title and a security (lock) icon; SDKSession.setButtonView makes a click start
// the session.
package company.tap.gosellapi.open.buttons;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PayButtonView extends LinearLayout {
    private final TextView payButton;
    private final ImageView securityIconView;

    public PayButtonView(Context context) {
        this(context, null);
    }

    public PayButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        securityIconView = new ImageView(context);
        payButton = new TextView(context);
        payButton.setGravity(Gravity.CENTER);
        addView(securityIconView);
        addView(payButton);
    }

    public TextView getPayButton() {
        return payButton;
    }

    public View getSecurityIconView() {
        return securityIconView;
    }

    public void setupFontTypeFace(Typeface typeface) {
        payButton.setTypeface(typeface);
    }

    public void setupTextColor(int enabledColor, int disabledColor) {
        payButton.setTextColor(new ColorStateList(
                new int[][] {{-android.R.attr.state_enabled}, {}},
                new int[] {disabledColor, enabledColor}));
    }

    public void setBackgroundSelector(int drawableRes) {
        setBackgroundResource(drawableRes);
    }
}
