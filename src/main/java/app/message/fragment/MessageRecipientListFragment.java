/*
 * Shows a list of recipients parsed from fragment arguments and reports a tapped contact to the
 * host activity. onCreateView builds a header and a ListView that starts with an empty
 * RecipientAdapter. onStart then calls refreshRecipients, which fills the list only while its
 * adapter is missing or empty. A tap on a selectable contact with a non-blank address goes to
 * DetailCallback.selectRecipient. Back actions remove the fragment by the same tag given to its
 * root layout.
 */
package app.message.fragment;

import app.res.ColorIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import app.jobapply.ui.ViewFactory;

import app.login.BaseFragment;

import app.util.ViewUtils;

import core.Logger;
import core.StringResources;

import app.message.MessageActivityCallbacks.DetailCallback;
import app.message.adapter.RecipientAdapter;
import app.message.adapter.RecipientItem;

import android.animation.LayoutTransition;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/**
 * Message Recipient List - screen that displays the list of recipients the user can send message to
 */
public class MessageRecipientListFragment extends BaseFragment implements View.OnClickListener{
	/**
	 * Set in onAttach; every use is null-checked.
	 */
	private DetailCallback callback = null;
	
	/**
	 * Reads the ListView by id from the current view, so nothing happens before onCreateView has
	 * returned a view.
	 */
	private void refreshRecipients(){
		Logger.getInstance().info("MRLFG", "refreshRecipientList ---- START");
		if(getView() != null && getView().findViewById(ResourceIds.lvRecipients) != null){
			ListView lvRecipients = (ListView) getView().findViewById(ResourceIds.lvRecipients);
			// The list is only filled while the adapter is missing or empty. Repeated onStart calls
			// therefore never reload or duplicate a list that already has items.
			if( lvRecipients.getAdapter() == null ||(lvRecipients.getAdapter() != null && lvRecipients.getAdapter().getCount() == 0)  ){
				/* Load the recipient data passed in the arguments */
				ArrayList<String> recipientData = (getArguments() != null && getArguments().getStringArrayList("INBOX_LIST") != null) ? 
						getArguments().getStringArrayList("INBOX_LIST") : new ArrayList<String>();
				// Only logged; the list is built from INBOX_LIST alone.
				ArrayList<String> recipientInfo = (getArguments() != null && getArguments().getStringArrayList("RECIPIENT_LIST") != null) ? 
						getArguments().getStringArrayList("RECIPIENT_LIST") : new ArrayList<String>();
				Logger.getInstance().info("MRLFG", "refreshRecipientList ---- recipientData:"+ ((recipientData != null) ? recipientData.toString(): "" ));
				Logger.getInstance().info("MRLFG", "refreshRecipientList ---- recipientInfo:"+ ((recipientInfo != null) ? recipientInfo.toString() : ""));
				// An absent or empty INBOX_LIST leaves the list as it is, so a later onStart tries
				// again.
				if(recipientData!= null && recipientData.size() != 0){
					ArrayList<RecipientItem> recipients = RecipientItem.parse(recipientData);
					Logger.getInstance().info("MRLFG", "refreshRecipientList ---- recipients:"+ ((recipients != null) ? recipients: "" ) + ", size:"+((recipients != null) ? recipients.size(): "0" ));
					// In the usual path onCreateView already set an empty RecipientAdapter, so its
					// items are replaced in place. A new adapter is created only when none is set
					// or it is another adapter type.
					if(lvRecipients.getAdapter() != null && lvRecipients.getAdapter().getCount() == 0 &&  (lvRecipients.getAdapter() instanceof RecipientAdapter)){
						RecipientAdapter ra = (RecipientAdapter) lvRecipients.getAdapter();
						ra.clearItems();
						ra.addItems(recipients);
						ra.notifyDataSetChanged();
					}else{
						if(getActivity() != null) lvRecipients.setAdapter(new RecipientAdapter(getActivity(), recipients));
					}
				}
			}
		}
	}
	
	 
	@Override
	public void onStart(){
		super.onStart();
		refreshRecipients();
	}
	
	public void onBackRequested() {
     goBack();
	}
	
	/**
	 * Uses the same tag that onCreateView passes to createRootLayout.
	 */
	protected void goBack() {
		if(callback != null){
			callback.removeFragment("MessageRecipientListFG");
		}
	}
	
	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host does not implement DetailCallback.
		callback = (DetailCallback) activity;
	}

	@Override
	public void onClick(View v) {
		if(v == null) return;
		// All three back ids made by createBackButton have the same effect as goBack.
		if(v.getId() == ResourceIds.backIcon || v.getId() == ResourceIds.backButton || v.getId() == ResourceIds.backArea){
			Logger.getInstance().info("MRLFG", "onClick --- imgBack/tvGoBack");
			if(callback != null){
				callback.removeFragment("MessageRecipientListFG");
			}
			
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
	  /*Create header layout*/
	  ViewGroup headerView = ViewFactory.createHeader(getActivity(), ResourceIds.recipientListHeader, ViewUtils.getColor(getActivity(),ColorIds.background), ViewFactory.getViewHeight(getActivity(), ResourceIds.appHeader), -1);
      //Add back button and title
	  headerView.addView(ViewFactory.createBackButton(getActivity(), StringResources.getString(getActivity(),ResourceIds2.recipients_back), this));
	  headerView.addView(ViewFactory.createTitle(getActivity(), 0, ViewUtils.getThemeColor(getActivity()), StringResources.getString(getActivity(),ResourceIds2.recipients), ViewUtils.getColor(getActivity(), ColorIds.background)));
	  /*Create component layout*/
	  RelativeLayout.LayoutParams pc = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
	  pc.addRule(RelativeLayout.BELOW,ResourceIds.separator);
	  ListView commLayout = new ListView(getActivity());
	  commLayout.setId(ResourceIds.lvRecipients);
	  commLayout.setLayoutParams(pc);
	  // Without an activity, neither the adapter nor the click listener is attached, and
	  // refreshRecipients will later set an adapter if an activity exists.
	  if(getActivity() != null){
	    commLayout.setAdapter(new RecipientAdapter(getActivity(), new ArrayList<RecipientItem>()));
	    commLayout.setOnItemClickListener(
          new AdapterView.OnItemClickListener(){
		    @Override
		    public void onItemClick(AdapterView parent, View v, int position,long id) {
			  // Only non-null RecipientItem entries are handled; other items are ignored.
			  if(parent != null && parent.getAdapter().getItem(position) != null && parent.getAdapter().getItem(position) instanceof RecipientItem){
			    Logger.getInstance().info("MRLFG", "onItemClick --- selection:"+parent.getAdapter().getItem(position).toString());
			    RecipientItem selection = (RecipientItem) parent.getAdapter().getItem(position);
			    // A tap is ignored if the item is not selectable, has no contact, or its address
			    // is null or only whitespace.
			    if(selection.isSelectable()  && selection.getContact() != null 
				   && selection.getContact().getAddress() != null && !"".equals(selection.getContact().getAddress().trim()) 
			       && callback != null) callback.selectRecipient(selection.getContact());	  
			  }
		    }
		  });
	  }
	  
	  // Changes to the list's child views are animated by a default LayoutTransition.
	  commLayout.setLayoutTransition(new LayoutTransition());
	  ViewGroup mainLayout = ViewFactory.createRootLayout(getActivity(), ViewUtils.getColor(getActivity(),ColorIds.background), this,"MessageRecipientListFG");
	  mainLayout.addView(headerView);
	  mainLayout.addView(ViewFactory.createDivider(getActivity(), ResourceIds.separator, ResourceIds.recipientListHeader));
	  mainLayout.addView(commLayout);
      return mainLayout;
	}
}
