/*
 * Builds and shows a full-screen dialog from its constructor, with a title, a message that may
 * contain HTML, yes and no buttons, and an optional close icon. The close icon and both buttons
 * send clicks to onClick, which forwards by view id to the matching Listener method. Nothing here
 * dismisses the dialog, so closing it is left to the listener.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.tortarex.phlebo.R;
import com.tortarex.phlebo.common.CustomTextView;

public class TwoButtonDialog extends Dialog implements View.OnClickListener{
	
	private final String title, message, yesText, noText;
	private final boolean cancelable;
	private final boolean showCloseIcon;
	private Listener listener;

	public TwoButtonDialog(Activity activity, String title, String message, String yesText, String noText, Listener listener, boolean cancelable, boolean showCloseIcon) {
		// The cancelable flag goes to Dialog and also, in initViews, to setCanceledOnTouchOutside.
		super(activity, cancelable, (OnCancelListener) null);
		this.listener = listener;
		this.title = title;
		this.message = message;
		this.yesText = yesText;
		this.noText = noText;
		this.cancelable = cancelable;
		this.showCloseIcon = showCloseIcon;
		initViews();
	}


	protected void initViews(){

		if (getWindow() != null) {

			getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		}

		// Android requires window features to be requested before setContentView adds content.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.two_btn_dialog);
		if (getWindow() != null) {
			// The size is set after the content view so the dialog fills the screen.
			getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		setCanceledOnTouchOutside(cancelable);

        final TextView title = (TextView) findViewById(R.id.id_dialog_box_hdr);
        final CustomTextView close = (CustomTextView) findViewById(R.id.id_dialog_close_ic);
        final TextView text = (TextView) findViewById(R.id.id_dialog_messege);
        // If the HTML conversion throws, the message is shown as plain text.
        try {
            text.setText(AppUtils.fromHtmlCompat(message));
        }catch (Exception e){
            text.setText(message);
        }
        title.setText(this.title);
        final Button no = (Button) findViewById(R.id.id_dialog_no);
        final Button yes = (Button) findViewById(R.id.id_dialog_yes);
        close.setVisibility(showCloseIcon?View.VISIBLE: View.GONE);
        // An empty or null label hides its button, so a null noText gives a one-button dialog.
        if (TextUtils.isEmpty(noText)){
            no.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(yesText)){
            yes.setVisibility(View.GONE);
        }
        no.setText(noText);
        yes.setText(yesText);

        close.setOnClickListener(new ClickListenerWrapper(this));
        no.setOnClickListener(new ClickListenerWrapper(this));
        yes.setOnClickListener(new ClickListenerWrapper(this));
        // Constructing the dialog also displays it; callers do not call show themselves.
        show();
	}

    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == R.id.id_dialog_close_ic) {
            // With no listener set, clicks do nothing and the dialog stays open.
            if (listener != null)
                listener.onCloseClick(this);
        } else if (id == R.id.id_dialog_yes) {
            if (listener != null)
                listener.onYesClick(this);
        } else if (id == R.id.id_dialog_no) {
            if (listener != null)
                listener.onNoClick(this);
        }
    }

    public interface Listener{


        void onYesClick(TwoButtonDialog dialog);

        void onCloseClick(TwoButtonDialog dialog);

        void onNoClick(TwoButtonDialog dialog);
    }
}
