/*
 * Clickable text span that opens a fixed web page through ACTION_VIEW, and draws its text in
 * colorBluer with no underline.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.selraro.zjc.activity.MainActivity;
import com.selraro.zjc.R;

public class ServiceAgreementSpan extends ClickableSpan {

    public final MainActivity activity;

    @Override
    public void onClick(View widget) {
        Uri uri = Uri.parse("https://www.webapp.example/assets/build/app/home/fuwu.html");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // If no installed app can view the URL, startActivity throws ActivityNotFoundException,
        // and nothing here catches it.
        activity.startActivity(intent);
    }

    public ServiceAgreementSpan(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The super call applies the default link style first; the color and underline are then
        // overridden.
        super.updateDrawState(ds);

        ds.setColor(activity.getResources().getColor(R.color.colorBluer));
        ds.setUnderlineText(false);
    }
}
