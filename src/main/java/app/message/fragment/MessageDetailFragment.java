/*
 * Builds a message detail screen in code and fills it from a message obtained through the host
 * activity. It sends delete, reply, back and attachment actions back to the host. onAttach casts
 * the context to three callback interfaces. onCreateView assembles the header, the info section,
 * the action bar and a WebView body, and onActivityCreated then calls bindMessage, which finds
 * those views by id to fill them. The resumed flag is cleared in onPause and onStop and set in
 * onResume and onActivityCreated; it decides whether the data picker may open. Both dialogs are
 * dismissed in onStop, and in onPause when the activity is finishing.
 */
package app.message.fragment;

import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import app.jobapply.ui.ViewFactory;
import app.jobapply.ui.WidgetFactory;

import app.login.BaseFragment;

import dialogs.StyledDialogBuilder;
import app.dialog.DataPickerDialog;

import app.util.ViewUtils;
import app.dates.DateFormatter;

import core.AppConfig;
import core.IntentRouter;
import core.Logger;
import core.StringResources;

import app.message.MessageActivityCallbacks.DetailCallback;
import app.message.MessageActivityCallbacks.MessageDataProvider;
import app.message.MessageActivityCallbacks.RecipientCallback;
import app.messages.MessageAttachment;
import app.message.model.MessageBoxInfo;
import app.message.model.MessageDetail;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Message Detail - screen that displays the details of an message
 */
public class MessageDetailFragment extends BaseFragment implements View.OnClickListener{
	/**
	 * Set in onAttach from the host context; each use is null-checked.
	 */
	private DetailCallback callback = null;
	private MessageDataProvider dataProvider = null;
	private RecipientCallback recipientCallback = null;
	/**
	 * Taken from the bound message in bindMessage and reused by the delete confirmation and the
	 * reply bundle.
	 */
	private int messageId = 0;
	private String recipient = null;
	private String boxType = null;
	/**
	 * Holds the open delete confirmation, so it can be closed before a new one is shown or when
	 * the screen stops.
	 */
	private AlertDialog detailDialog = null;
	private DataPickerDialog pickerDialog = null;
	/**
	 * Starts true; showDataPicker opens the picker only while this is true.
	 */
	private boolean resumed = true;
	private MessageDetail message = null;
	
	/**
	 * Type 0 selects the delete dialog and any other value selects the picker. The reference is
	 * cleared even when the dialog was not showing, so a later call never acts on a stale dialog.
	 */
	private void dismissDialog(int type){
		if(type == 0){
			if(detailDialog!= null){
				if(detailDialog.isShowing()) 
					detailDialog.dismiss();
				detailDialog = null;
			}
		}else{
			if(pickerDialog != null){
				if(pickerDialog.isShowing()) 
					pickerDialog.dismiss();
				pickerDialog = null;
			}
		}
	}
	
	/** 
	 * Shows the data picker dialog for the current message.
	 */
	private void showDataPicker() {
		// The previous picker is closed first, so at most one picker is referenced. This happens
		// even when resumed is false and no new picker follows.
		dismissDialog(1);
		Logger.getInstance().info("MCFG","displayDataPickerAlert --- START");
		if(resumed){
			pickerDialog = new DataPickerDialog(getActivity(), message, recipientCallback);
			pickerDialog.show();		
		}
	}

	/**
	 * This method binds the data from message box passed by the parent activity.
	 * If the message box is not available, the message and box type are read from
	 * the arguments; if there is still no message, the received detailed message
	 * data in JSON is parsed and converted to a MessageDetail object.
	 */
	private void bindMessage() {
		// Only logged below; the box number has no other effect here.
		final int boxNumber = (getArguments()!=null) ? getArguments().getInt("boxNumber", 0) : 0;
		// Without a provider a fresh MessageBoxInfo is used instead. The argument fallback in the
		// else branch is therefore reached only when a provider returns null.
		MessageBoxInfo msgBoxInfo = (dataProvider != null) ? dataProvider.getMessageBoxInfo() : new MessageBoxInfo();
		if(msgBoxInfo != null){
			message = msgBoxInfo.getMessage();
			boxType = msgBoxInfo.getBoxType();
		}else{
			// Accepted only when the serialized argument is a MessageDetail; anything else leaves
			// message null.
			message = (getArguments() != null &&  getArguments().getSerializable("DETAIL_MESSAGE") != null
					 && getArguments().getSerializable("DETAIL_MESSAGE") instanceof MessageDetail ) ? 
					 (MessageDetail) getArguments().getSerializable("DETAIL_MESSAGE") : null;
		    boxType = (getArguments() != null) ? getArguments().getString("detail_message_box_type", "") : "";
		}
		Logger.getInstance().info("MCFG","onCreateView --- strBoxType:"+boxType + "boxNumber, "+boxNumber);
		
		// Last resort: the JSON argument is parsed, with an empty string passed when that argument
		// is missing.
		if(message == null){
		  String data = (getArguments()!=null) ? getArguments().getString("MESSAGE_DETAIL_JSON", "") : "";
		  Logger.getInstance().info("MDFG", "parseDetailMessage --- data:"+ ((data != null) ? data : ""));
		  message = MessageDetail.fromJson(data);
		}
		
		// Sender and id are kept in fields for the reply and delete actions in onClick.
		messageId = message.getMessageId();
		recipient = message.getSender();
		
		// Views exist only once onCreateView has returned; this runs from onActivityCreated, which
		// comes after it.
		if(getView() != null){
			// A sender that is null or only whitespace is shown as empty text; otherwise a newline
			// is appended, so "Ann" is displayed as "Ann\n".
			if(getView().findViewById(ResourceIds.tvFrom) != null) 
			{	
			 ((TextView)getView().findViewById(ResourceIds.tvFrom)).setText((message.getSender() != null && !"".equals(message.getSender().trim())) ? message.getSender() + "\n" : "");
			}
		    if(getView().findViewById(ResourceIds.tvSubject) != null){ 
			((TextView)getView().findViewById(ResourceIds.tvSubject)).setText((message.getSubject() != null && !"".equals(message.getSubject().trim())) ? message.getSubject() + "\n" : "");
		    }
		    // The raw date is passed to DateFormatter; a null result is shown as an empty string.
		    if(getView().findViewById(ResourceIds.tvDate) != null &&
		    		getView().findViewById(ResourceIds.tvDate) instanceof TextView){
		    Logger.getInstance().info("MDFG", "parseDetailMessage --- message date:"+ ((message.getDate() != null) ? message.getDate() :""));
		    String strHeader = DateFormatter.formatDisplayDate(message.getDate());
		    Logger.getInstance().info("MDFG", "parseDetailMessage --- display date:"+ ((strHeader!= null) ? strHeader :""));
		    ((TextView)getView().findViewById(ResourceIds.tvDate)).setText((strHeader != null) ? strHeader : "");
		    }
			// The body is loaded as HTML with no base URL; a missing body shows a "No data"
			// paragraph instead.
			if(getView().findViewById(ResourceIds.wvMessageBody) != null  &&
		    		getView().findViewById(ResourceIds.wvMessageBody) instanceof WebView){
				((WebView)getView().findViewById(ResourceIds.wvMessageBody)).loadDataWithBaseURL(null, (message.getBody() != null) ? message.getBody() : "<p>No data</p>", "text/html", "UTF-8", null);
			}
			// The data button can be revealed only when config enables attachments, the message
			// flags them and the list is non-empty.
			if(AppConfig.getInstance().isAttachmentDisplayEnabled() && message.hasAttachments() && message.getAttachments()!= null && message.getAttachments().size() > 0 ){
			  if(Logger.getInstance().isDebugEnabled()) 
				for(MessageAttachment att: message.getAttachments()){
					Logger.getInstance().info("MDFG", "parseDetailMessage - attachment"+att.toString());
				}
			  // The first attachment carrying file data makes the button visible and ends the
			  // loop. If none carries data, the button stays INVISIBLE as onCreateView left it.
			  for(MessageAttachment att: message.getAttachments()){
				  if(att != null && att.getFileData() != null) {
					  if(getView().findViewById(ResourceIds.btnData) != null){
						  getView().findViewById(ResourceIds.btnData).setVisibility(View.VISIBLE);
					  }
					  break;
				  }
			  }
			}
		}
	}
	
	@Override
	public void onPause(){
		// The picker is blocked from now on, but open dialogs are closed only when the activity is
		// finishing, so they do not outlive it.
		resumed= false;
		if(getActivity() != null && getActivity().isFinishing()){
			dismissDialog(0);
			dismissDialog(1);
		}
		super.onPause();
	}
	
	@Override
	public void onResume(){
		// Re-enables the picker after the flag was cleared in onPause or onStop.
		resumed= true;
		super.onResume();
	}
	
	@Override
	public void onStop() {
		// Unlike onPause, stopping always closes both dialogs.
		resumed= false;
		dismissDialog(0);
		dismissDialog(1);
		super.onStop();
	}

	public void onBackClicked() {
		goBack();
	}
	
	/**
	 * Three host steps run in order: show the overlay, mark the list for refresh, then remove this
	 * fragment by the tag given to createRootLayout.
	 */
	protected void goBack() {
		Logger.getInstance().info("MDFG", "onClick ---- tvGoBack imgBack");
		if(callback != null){
			callback.updateOverlay(true, "dismiss MessageDetailFG");
		}
		if(callback != null){
			callback.setRefreshNeeded(true);
		}
		if(callback != null){
			callback.removeFragment("MessageDetailFG");
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		 // The flag is set before binding so the picker works right after the first bind.
		 resumed=true;
		 bindMessage();
	}

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		// Each cast throws ClassCastException unless the host implements all three interfaces.
		callback = (DetailCallback) activity;
		dataProvider = (MessageDataProvider) activity;
		recipientCallback = (RecipientCallback) activity;
	}

	@Override
	public void onClick(View view) {
		if(view == null) return;
		// Any of the three back ids made by createBackButton leads to goBack.
		if(view.getId() == ResourceIds.backButton || view.getId() == ResourceIds.backIcon || view.getId() == ResourceIds.backArea){
		  goBack();
		}else if(view.getId() == ResourceIds.btnDelete){
			  // Box 1 passes 82 to StyledDialogBuilder; any other value, including a missing
			  // argument, passes 76.
			  final int boxNumber = (getArguments()!=null) ? getArguments().getInt("boxNumber", 0) : 0;
			  // No dialog is built when the activity is gone or finishing.
			  if(getActivity() == null || getActivity().isFinishing()) return;
			  // Any earlier confirmation is closed so detailDialog refers only to the one shown
			  // next.
			  dismissDialog(0);
			  AlertDialog.Builder deleteBuilder = new StyledDialogBuilder(getActivity(), (boxNumber == 1 ?  82 : 76));
			  deleteBuilder.setPositiveButton(StringResources.getString(getActivity(),ResourceIds2.delete),
			    new DialogInterface.OnClickListener() {  
			      public void onClick(DialogInterface d, int id) {
			    	  // Uses messageId and boxType as set by the last bindMessage.
			    	  if(callback != null) callback.deleteMessage(messageId, boxType);
			    	  d.dismiss();
				   }
			    });
			  deleteBuilder.setNegativeButton(StringResources.getString(getActivity(),ResourceIds2.cancel), null);
			  detailDialog = deleteBuilder.show();
		} else if(view.getId() == ResourceIds.btnReply ){
		  //Get the subject text from the header
			String strLabel ="";
		  // The subject is read from the displayed text, so it keeps the newline added in
		  // bindMessage: a subject "Hi" is sent as "Hi\n". It is empty if the view is missing.
		  if(getView() != null && getView().findViewById(ResourceIds.tvSubject) != null){
		    TextView tv = (TextView)getView().findViewById(ResourceIds.tvSubject);
		    strLabel = (tv.getText() != null) ? tv.getText().toString() : "";
		  }
		  int headerHeight = (getArguments() != null) ? getArguments().getInt("header_height", 0) : 0;
		  Bundle data = new Bundle();
		  // Mode 1 and the reply fields travel in one bundle to showScreen with screen 28. The
		  // header height is passed through from this fragment's own arguments.
		  data.putInt("composer_mode", 1);
		  data.putInt("reply_message_id", messageId);
		  data.putString("reply_subject", strLabel);
		  data.putString("reply_recipient", recipient);
		  data.putString("detail_message_box_type", boxType);
		  data.putInt("header_height", headerHeight);
		  
		  if(callback != null) {
			callback.showScreen(28, data);
		  }
		} else if(view.getId() == ResourceIds.btnData){
			showDataPicker();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
	  // The back label is only logged; the back button uses a fixed string resource.
	  String labelMsg = (getArguments() != null) ? getArguments().getString("back_label_value", "") : "";
	  Logger.getInstance().info("MDFG", "onCreateView --- label message:"+ ((labelMsg != null) ? labelMsg : ""));
	  ViewGroup headerView = ViewFactory.createHeader(getActivity(), ResourceIds.messageDetailHeader, ViewUtils.getColor(getActivity(),ColorIds.background), ViewFactory.getViewHeight(getActivity(), ResourceIds.appHeader), -1);
	  headerView.addView(ViewFactory.createTitle(getActivity(), 0, ViewUtils.getThemeColor(getActivity()), "", ViewUtils.getColor(getActivity(),ColorIds.background)));
	  headerView.addView(ViewFactory.createBackButton(getActivity(), StringResources.getString(getActivity(),ResourceIds2.back), this));
	  /*Create data button*/
      RelativeLayout.LayoutParams paramsAction = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      paramsAction.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
      paramsAction.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
      paramsAction.rightMargin = ViewUtils.dpToPx(5, AppConfig.getInstance().getDensity());
      ImageView btnData = ViewFactory.createImageButton(getActivity(), ResourceIds.btnData, DrawableIds.icData,ViewUtils.getThemeColor(getActivity()), StringResources.getString(getActivity(), ResourceIds2.data),paramsAction,0);
      // Top and bottom values of 10 dp are passed to the divider line under the date field.
      int[] rect = {0,ViewUtils.dpToPx(10, AppConfig.getInstance().getDensity()),0,ViewUtils.dpToPx(10, AppConfig.getInstance().getDensity())};
      btnData.setOnClickListener(this);
      // INVISIBLE keeps the button's layout space while it is hidden until bindMessage finds an
      // attachment with file data.
      btnData.setVisibility(View.INVISIBLE);
	  /*Create message information component (from, subject and date)*/
	  ViewGroup msgInfoLayout = WidgetFactory.createSection(getActivity(), ResourceIds.messageInfoLayout, ResourceIds.messageDetailSeparator, ViewUtils.getColor(getActivity(), ColorIds.background), false,false);
	  msgInfoLayout.addView(WidgetFactory.createLabelField(getActivity(), ResourceIds.tvFrom, StringResources.getString(getActivity(),ResourceIds2.from),true,WidgetFactory.createFieldLayoutParams(-1,false )));
	  msgInfoLayout.addView(WidgetFactory.createLabelField(getActivity(), ResourceIds.tvSubject, StringResources.getString(getActivity(),ResourceIds2.subject),false,WidgetFactory.createFieldLayoutParams(ResourceIds.tvFrom, false)));
	  msgInfoLayout.addView(WidgetFactory.createLabelField(getActivity(), ResourceIds.tvDate, StringResources.getString(getActivity(),ResourceIds2.date_column),false,WidgetFactory.createFieldLayoutParams(ResourceIds.tvSubject, true)));
	  msgInfoLayout.addView(ViewFactory.createLine(getActivity(), -1, ResourceIds.tvDate, ViewUtils.getColor(getActivity(),ColorIds.divider), ViewUtils.dpToPx(1, AppConfig.getInstance().getDensity()), -1, rect,false));
	  msgInfoLayout.addView(btnData); 
	  /*Create actions buttons (i.e. Reply, Delete) button layout
	   *Add two buttons to be center horizontally. The buttons are side by side*/
	  RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	  p1.addRule(RelativeLayout.BELOW, ResourceIds.separator);
	  p1.addRule(RelativeLayout.CENTER_HORIZONTAL);
	  p1.topMargin = ViewUtils.dpToPx(5, AppConfig.getInstance().getDensity());
	  p1.bottomMargin = ViewUtils.dpToPx(5, AppConfig.getInstance().getDensity());
	  RelativeLayout btnLayout = new RelativeLayout(getActivity());
	  /*Add buttons to layout by using ID (Id is used as reference to add side by side buttons) */
	  btnLayout.addView(WidgetFactory.createActionButton(getActivity(), ViewUtils.getThemeColor(getActivity()),ResourceIds.btnDelete,-1,-1,DrawableIds.icDelete, StringResources.getString(getActivity(), ResourceIds2.delete),this));
	  // Reply is placed by the separator and btnDelete ids, so it sits beside the delete button
	  // below the separator line.
	  btnLayout.addView(WidgetFactory.createActionButton(getActivity(), ViewUtils.getThemeColor(getActivity()),ResourceIds.btnReply,ResourceIds.separator, ResourceIds.btnDelete,DrawableIds.icReply, StringResources.getString(getActivity(),ResourceIds2.reply),this));
	  btnLayout.setLayoutParams(p1);
	  /*Add the buttons layout to actions layout*/
	  ViewGroup msgActionLayout = WidgetFactory.createSection(getActivity(), ResourceIds.messageActionLayout, -1,ViewUtils.getColor(getActivity(),ColorIds.background), true,false);
	  msgActionLayout.addView(ViewFactory.createLine(getActivity(), ResourceIds.separator, -1, ViewUtils.getThemeColor(getActivity()), ViewUtils.dpToPx(1, AppConfig.getInstance().getDensity()), -1, null, false));
	  msgActionLayout.addView(btnLayout);
	  /*Create message body layout*/
	  RelativeLayout.LayoutParams pb = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
	  // The body fills the space between the info section and the action section, found by their
	  // ids.
	  pb.addRule(RelativeLayout.ABOVE,ResourceIds.messageActionLayout);
	  pb.addRule(RelativeLayout.BELOW,ResourceIds.messageInfoLayout);
	  WebView msgBodyLayout = new WebView(getActivity());
	  msgBodyLayout.setId(ResourceIds.wvMessageBody);
	  msgBodyLayout.setLayoutParams(pb);
	  // Link taps in the body go to IntentRouter.openUrl; returning true stops the WebView from
	  // loading them itself.
	  msgBodyLayout.setWebViewClient(new WebViewClient() {	 
	        @Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {
	        	IntentRouter.openUrl(getActivity(), url, 2);
	            return true;
	        }
	    });
	  /*Add every layout to the main layout in proper order*/
	  ViewGroup mainLayout =  ViewFactory.createRootLayout(getActivity(), ViewUtils.getColor(getActivity(),ColorIds.background), this,"MessageDetailFG");
	  mainLayout.addView(headerView);
	  mainLayout.addView(ViewFactory.createDivider(getActivity(), ResourceIds.messageDetailSeparator, ResourceIds.messageDetailHeader));
	  mainLayout.addView(msgInfoLayout);
	  mainLayout.addView(msgActionLayout);
	  mainLayout.addView(msgBodyLayout);
      return mainLayout;
	}
}
