/*
 * Dialog with two buttons. A click on either records the choice in selectedMode and dismisses the
 * dialog, and the caller reads the choice from its dismiss listener.
 */
package videocompress.videotomp3.mp3cutter.videotomp3converter.video2audio;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import videocompress.videotomp3.mp3cutter.videotomp3converter.cn.R;

public class AudioSettingDialog extends Dialog implements View.OnClickListener {
    /**
     * Stays 0 when the dialog is closed by any other means, such as back or an outside tap, so 0
     * also means no conversion.
     */
    public int selectedMode = 0;

    public AudioSettingDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ap);
        findViewById(R.id.gv).setOnClickListener(this);
        findViewById(R.id.h0).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gv:
                selectedMode = 0;
                break;
            case R.id.h0:
                selectedMode = 1;
                break;
        }
        // Any click dismisses the dialog after selectedMode is set, so the dismiss listener always
        // sees the final choice.
        dismiss();
    }
}
