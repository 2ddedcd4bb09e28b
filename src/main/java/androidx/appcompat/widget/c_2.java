package androidx.appcompat.widget;

import android.view.View;
import android.widget.EditText;

import app.fruits.helpers.ServerTask;

import ru.bp.fruits.ui.TopActivity;

/**
 * OK of the name dialog: closes it and sends the typed name to the server.
 */
public final class c_2 implements View.OnClickListener {

    public final TopActivity activity;
    public final EditText editText;

    public c_2(TopActivity activity, EditText editText, int unused) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public final void onClick(View view) {
        activity.dialog.dismiss();
        new ServerTask(activity, editText.getText().toString()).execute();
    }
}
