package app.fruits.helpers;

import android.view.View;
import android.widget.EditText;

import ru.bp.fruits.ui.TopActivity;

/**
 * OK of the name dialog: closes it and sends the typed name to the server.
 */
public final class NameClickListener implements View.OnClickListener {

    public final TopActivity activity;
    public final EditText editText;

    public NameClickListener(TopActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public final void onClick(View view) {
        activity.dialog.dismiss();
        new ServerTask(activity, editText.getText().toString()).execute();
    }
}
