/*
 * Feeds a RecyclerView message list in one of two row styles, SMS history or inbox/outbox, plus a
 * spinner row for null entries. getItemViewType picks the type from messageMode and from whether
 * the entry is null. onCreateViewHolder inflates the matching layout, and onBindViewHolder sends
 * each holder to bindInboxOutbox or bindSmsHistory. Row taps go to a Listeners.ItemClickListener,
 * which is the context or the fragment depending on the constructor used. The message list is held
 * by reference, so entries the caller adds or removes show up through getItemCount.
 */
package com.belbevo.sksps.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.belbevo.sksps.R;
import com.belbevo.sksps.activities.CommunicationInboxActivity;
import com.belbevo.sksps.activities.CommunicationInboxActivityNew;
import com.belbevo.sksps.domains.tables.MessageResponseModel;
import com.belbevo.sksps.fragments.SchoolInboxFragment;
import com.belbevo.sksps.utils.AppUtil;
import com.belbevo.sksps.utils.Listeners;
import com.belbevo.sksps.utils.PreferenceService;

import java.util.List;

public class CommonMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	/**
	 * A null element stands for a loading row rather than a message.
	 */
	private List<MessageResponseModel.Message> messages;
	private Context context;
	private Fragment fragment;
	/**
	 * Re-read from AppUtil.getUserRole() on every inbox/outbox bind.
	 */
	private String userRole;
	private Listeners.ItemClickListener clickListener;
	/**
	 * Kept apart from 0 and 1, the SMS and inbox/outbox view types returned by getItemViewType.
	 */
	private final int loadingViewType = 2;
	private int messageMode = 0; // 0 - for sms, anything other than 0 its inbox outbox

	/**
	 * The context must implement Listeners.ItemClickListener or the cast throws
	 * ClassCastException. fragment stays null, so bindInboxOutbox never takes its
	 * SchoolInboxFragment branch.
	 */
	public CommonMessageAdapter(Context context, List<MessageResponseModel.Message> messages)
	{
		this.messages = messages;
		this.context = context;
		clickListener = (Listeners.ItemClickListener) context;
	}

	/**
	 * Here the fragment, not the context, must implement the click listener. context is still used
	 * for fonts and resources, and it is cast to Activity in SMS mode.
	 */
	public CommonMessageAdapter(Context context, List<MessageResponseModel.Message> messages, Fragment fragment)
	{
		this.messages = messages;
		this.context = context;
		this.fragment = fragment;
        clickListener = (Listeners.ItemClickListener) fragment;
	}


	/**
	 * Passes the position captured when the row was bound. The view argument is not used, and null
	 * goes as the listener's second argument.
	 */
	private void notifyItemClick(int position, View view)
	{
		clickListener.onItemClick(position, null);
	}


	/**
	 * View holder for an inbox/outbox message row
	 */
	class InboxOutboxViewHolder extends RecyclerView.ViewHolder
	{
		@BindView(R.id.tv_name)
		TextView tv_name;
		@BindView(R.id.tv_text)
		TextView tv_text;
		@BindView(R.id.tv_subjects)
		TextView tv_subjects;
		@BindView(R.id.tv_reply)
		TextView tv_reply;
		@BindView(R.id.tv_date)
		TextView tv_date;
		@BindView(R.id.iv_attachment)
		ImageView iv_attachment;
		@BindView(R.id.rl_main)
		RelativeLayout rl_main;
		@BindView(R.id.iv_userImage)
		ImageView iv_userImage;


		/**
		 * Binding must come before the font calls, or the fields would still be null. All four
		 * texts start regular, and bindInboxOutbox may switch them to bold.
		 */
		public InboxOutboxViewHolder(View itemView)
		{
			super(itemView);
			ButterKnife.bind(this, itemView);
			tv_date.setTypeface(AppUtil.getRegularTypeface(context));
			tv_text.setTypeface(AppUtil.getRegularTypeface(context));
			tv_name.setTypeface(AppUtil.getRegularTypeface(context));
			tv_subjects.setTypeface(AppUtil.getRegularTypeface(context));
		}
	}


	/**
	 * Replaces the photo with a letter avatar: the first character of name on a coloured circle.
	 * The colour comes from AppUtil.getAvatarColor for the row's adapter position. A null or empty
	 * name leaves the text blank. The tv_text background must be a GradientDrawable or the cast
	 * throws.
	 */
	private void setAvatarInitial(InboxOutboxViewHolder mainViewHolder, String name)
	{
		mainViewHolder.tv_text.setVisibility(View.VISIBLE);
		mainViewHolder.iv_userImage.setVisibility(View.GONE);
		mainViewHolder.tv_text.setText(name!=null && !TextUtils.isEmpty(name) ? name.substring(0,1) : "");
		// mutate() gives this view its own drawable state, so recolouring one row does not tint
		// other rows sharing the same background.
		GradientDrawable drawable = (GradientDrawable) mainViewHolder.tv_text.getBackground().mutate();
		drawable.setColor(ResourcesCompat.getColor(context.getResources(),AppUtil.getAvatarColor(mainViewHolder.getAdapterPosition()),null));
		mainViewHolder.tv_text.setBackground(drawable);
		mainViewHolder.tv_text.setText(name!=null && name.length() > 0 ? name.substring(0,1) : "");
	}


	/**
	 * Binds an inbox/outbox message row
	 * @param holder - View holder, position - int value
	 */
	private void bindInboxOutbox(RecyclerView.ViewHolder holder, int position)
	{
		// The entry is read at the holder's adapter position, while the click listener at the end
		// uses the position parameter.
		InboxOutboxViewHolder mainViewHolder = (InboxOutboxViewHolder) holder;
		MessageResponseModel.Message data = messages.get(mainViewHolder.getAdapterPosition());
		userRole = AppUtil.getUserRole();
		if (data != null)
		{
			String subjectTitle = data.getSubject();
			String userImage = data.getUserImage();
			String filePath = data.getFilePath();
			String readStatus = String.valueOf(data.getReadStatus());
			String messageStatus = data.getStatus();
			data.getSenderRole();

			String receiverName = "";
			String sentOnDate = "";
			// userRole must be non-null here. For alumni the shown name is the school name stored
			// in preferences and the date is the creation date; other roles use the receiver name
			// and the sentOn date.
			if (userRole.equalsIgnoreCase("alumni"))
			{
				receiverName = PreferenceService.getInstance().getString("SchoolName");
				sentOnDate = data.getCreatedDate();
			} else
			{
				receiverName = data.getReceiverName();
				sentOnDate = data.getSentOn();
			}
			String senderName = data.getSenderName();

			// Picks one of three layouts for the name. Inbox activities and SchoolInboxFragment
			// show receiverName; any other host shows senderName. The activity test runs first, so
			// a fragment adapter inside one of these activities still takes this branch.
			if (context instanceof CommunicationInboxActivityNew || context instanceof CommunicationInboxActivity)
			{
				mainViewHolder.tv_name.setText(receiverName != null && !TextUtils.isEmpty(receiverName) ? receiverName : "N/A");
				// With a photo URL, the letter view is hidden and Glide loads the image into
				// iv_userImage, tied to the context's lifecycle, showing R.drawable.user until it
				// arrives.
				if (userImage != null && !TextUtils.isEmpty(userImage))
				{
					mainViewHolder.tv_text.setVisibility(View.GONE);
					mainViewHolder.iv_userImage.setVisibility(View.VISIBLE);

					RequestOptions requestOptions = new RequestOptions();
					requestOptions.placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.user, null));
					Glide.with(context)
							.applyDefaultRequestOptions(requestOptions)
							.load(userImage)
							.into(mainViewHolder.iv_userImage);
				} else
				{
					setAvatarInitial(mainViewHolder, receiverName);
				}

				// A read status of "1" bolds the row; any other non-empty value sets regular
				// weight.
				if (!TextUtils.isEmpty(readStatus))
				{
					if (readStatus.equalsIgnoreCase("1"))
					{
						mainViewHolder.tv_date.setTypeface(AppUtil.getBoldTypeface(context));
						mainViewHolder.tv_text.setTypeface(AppUtil.getBoldTypeface(context));
						mainViewHolder.tv_name.setTypeface(AppUtil.getBoldTypeface(context));
						mainViewHolder.tv_subjects.setTypeface(AppUtil.getBoldTypeface(context));
					} else
					{
						mainViewHolder.tv_date.setTypeface(AppUtil.getRegularTypeface(context));
						mainViewHolder.tv_text.setTypeface(AppUtil.getRegularTypeface(context));
						mainViewHolder.tv_name.setTypeface(AppUtil.getRegularTypeface(context));
						mainViewHolder.tv_subjects.setTypeface(AppUtil.getRegularTypeface(context));
					}
				}

				// This runs after the read-status check and overrides it whenever status is
				// non-empty. For example, readStatus "1" with status "Read" first bolds the row,
				// then ends regular.
				if (!TextUtils.isEmpty(messageStatus))
				{
					if (messageStatus.equalsIgnoreCase("Unread"))
					{
						mainViewHolder.tv_date.setTypeface(AppUtil.getBoldTypeface(context));
						mainViewHolder.tv_text.setTypeface(AppUtil.getBoldTypeface(context));
						mainViewHolder.tv_name.setTypeface(AppUtil.getBoldTypeface(context));
						mainViewHolder.tv_subjects.setTypeface(AppUtil.getBoldTypeface(context));
					} else
					{
						mainViewHolder.tv_date.setTypeface(AppUtil.getRegularTypeface(context));
						mainViewHolder.tv_text.setTypeface(AppUtil.getRegularTypeface(context));
						mainViewHolder.tv_name.setTypeface(AppUtil.getRegularTypeface(context));
						mainViewHolder.tv_subjects.setTypeface(AppUtil.getRegularTypeface(context));
					}
				}
			} else if (fragment instanceof SchoolInboxFragment)
			{
				mainViewHolder.tv_name.setText(receiverName != null && !TextUtils.isEmpty(receiverName) ? receiverName : "N/A");
				if (userImage != null && !TextUtils.isEmpty(userImage))
				{
					mainViewHolder.tv_text.setVisibility(View.GONE);
					mainViewHolder.iv_userImage.setVisibility(View.VISIBLE);

					RequestOptions requestOptions = new RequestOptions();
					requestOptions.placeholder(ResourcesCompat.getDrawable(fragment.getResources(), R.drawable.user, null));
					Glide.with(fragment)
							.applyDefaultRequestOptions(requestOptions)
							.load(userImage)
							.into(mainViewHolder.iv_userImage);
				}else{
					setAvatarInitial(mainViewHolder, receiverName);
				}

				if (!TextUtils.isEmpty(readStatus))
				{
					if (readStatus.equalsIgnoreCase("1"))
					{
						mainViewHolder.tv_date.setTypeface(AppUtil.getBoldTypeface(context));
						mainViewHolder.tv_text.setTypeface(AppUtil.getBoldTypeface(context));
						mainViewHolder.tv_name.setTypeface(AppUtil.getBoldTypeface(context));
						mainViewHolder.tv_subjects.setTypeface(AppUtil.getBoldTypeface(context));
					} else
					{
						mainViewHolder.tv_date.setTypeface(AppUtil.getRegularTypeface(context));
						mainViewHolder.tv_text.setTypeface(AppUtil.getRegularTypeface(context));
						mainViewHolder.tv_name.setTypeface(AppUtil.getRegularTypeface(context));
						mainViewHolder.tv_subjects.setTypeface(AppUtil.getRegularTypeface(context));
					}
				}

			} else
			{
				// For alumni, receiverName already holds the school name, so the row shows the
				// school instead of the sender.
				if (userRole.equalsIgnoreCase("alumni"))
				{
					senderName = receiverName;
				}

				mainViewHolder.tv_name.setText(senderName != null && !TextUtils.isEmpty(senderName) ? senderName : "N/A");
				if (userImage != null && !TextUtils.isEmpty(userImage))
				{
					mainViewHolder.tv_text.setVisibility(View.GONE);
					mainViewHolder.iv_userImage.setVisibility(View.VISIBLE);

					RequestOptions requestOptions = new RequestOptions();
					requestOptions.placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.user, null));
					Glide.with(context)
							.applyDefaultRequestOptions(requestOptions)
							.load(userImage)
							.into(mainViewHolder.iv_userImage);
				}else{
					setAvatarInitial(mainViewHolder, senderName);
				}

			}

			mainViewHolder.tv_subjects.setText(subjectTitle != null && !TextUtils.isEmpty(subjectTitle) ? subjectTitle : "");
			// The date is changed from day-month-year to day plus abbreviated month. A missing
			// date clears the field, so a recycled row does not keep an old value.
			if (sentOnDate != null && !TextUtils.isEmpty(sentOnDate))
			{
				String date = AppUtil.changeDateFormat(sentOnDate, "dd-MM-yyyy", "dd MMM");
				mainViewHolder.tv_date.setText(date);
			} else {
				mainViewHolder.tv_date.setText("");
			}

			// INVISIBLE rather than GONE keeps the icon's space, so row layouts line up whether or
			// not there is an attachment.
			mainViewHolder.iv_attachment.setVisibility(filePath != null && !TextUtils.isEmpty(filePath) ? View.VISIBLE : View.INVISIBLE);
			// The reply marker shows only when the read status text is "3".
			mainViewHolder.tv_reply.setVisibility(!TextUtils.isEmpty(readStatus) && readStatus.equalsIgnoreCase("3") ? View.VISIBLE : View.INVISIBLE);

		}

		// The listener is attached even when the entry is null, and it reports the position given
		// at bind time.
		mainViewHolder.rl_main.setOnClickListener((v) -> notifyItemClick(position, v));

	}


	/**
	 * Holder for an SMS history row. Both texts are set to the regular font once, when the holder
	 * is created.
	 */
	class SMSHistoryViewHolder extends RecyclerView.ViewHolder
	{
		@BindView(R.id.tv_date)
		TextView tv_date;
		@BindView(R.id.tv_messageAlumni)
		TextView tv_message;
		@BindView(R.id.ll_main)
		LinearLayout ll_main;

		public SMSHistoryViewHolder(View itemView)
		{
			super(itemView);
			ButterKnife.bind(this, itemView);
			tv_date.setTypeface(AppUtil.getRegularTypeface(context));
			tv_message.setTypeface(AppUtil.getRegularTypeface(context));
		}
	}

	/**
	 * Reads the adapter position at click time, so it follows any moves since binding. It can be
	 * RecyclerView.NO_POSITION if the item has already been removed.
	 */
	private void onSmsClick(SMSHistoryViewHolder mainViewHolder, View view)
	{
		int itemPosition = mainViewHolder.getAdapterPosition();
		clickListener.onItemClick(itemPosition, null);
	}

	/**
	 * Binds an SMS history row
	 * @param holder - View holder
	 */
	private void bindSmsHistory(RecyclerView.ViewHolder holder)
	{
		SMSHistoryViewHolder mainViewHolder = (SMSHistoryViewHolder) holder;
		MessageResponseModel.Message data = messages.get(mainViewHolder.getAdapterPosition());
		// The context is cast to Activity, so using the SMS mode requires the adapter to be built
		// with an Activity context.
		int width = AppUtil.getScreenWidth((Activity) context);
		int height = AppUtil.getScreenHeight((Activity) context);
		if (data != null)
		{
			String name = data.getRecipient();
			String message = data.getMessageText();
			String date = data.getSentDate();

			String title = "";
			title = "To: " + (name != null && !TextUtils.isEmpty(name) ? name : "");
			// An empty or missing message text is shown as "N/A".
			message = message != null && !TextUtils.isEmpty(message) ? message : "N/A";
			if (date != null && !TextUtils.isEmpty(date))
			{
				// SMS dates use a dot between day and month, unlike the inbox rows' space.
				date = AppUtil.changeDateFormat(date, "dd-MM-yyyy", "dd.MMM");
				mainViewHolder.tv_date.setText(date);
			} else {
				mainViewHolder.tv_date.setText("");
			}

			// Message text is parsed as HTML, so markup in it is rendered as formatting rather
			// than shown literally.
			mainViewHolder.tv_message.setText(Html.fromHtml(message));

			// The click listener is set only when the entry is non-null.
			mainViewHolder.ll_main.setOnClickListener((v) -> onSmsClick(mainViewHolder, v));
		}

	}

	/**
	 * Spinner row shown for null entries. It is static because it needs no adapter state.
	 */
	public static class LoadingViewHolder extends RecyclerView.ViewHolder
	{

		public LoadingViewHolder(View itemView)
		{
			super(itemView);
			progressBar = itemView.findViewById(R.id.loadingProgressBar);

		}

		ProgressBar progressBar;
	}

	@Override
	public int getItemCount()
	{
		// The count includes null loading placeholders as well as messages.
		return (messages.size());
	}

	@Override
	@SuppressLint("CheckResult")
	@RequiresApi
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

		// Any holder that is neither a loading nor an inbox/outbox holder is treated as an SMS
		// history holder.
		if (holder instanceof LoadingViewHolder) {
			LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
			loadingViewHolder.progressBar.setIndeterminate(true);
		} else {
			if (holder instanceof InboxOutboxViewHolder) {
				bindInboxOutbox(holder, position);
			} else {
				bindSmsHistory(holder);
			}
		}
	}

	@Override
	public int getItemViewType(int position) {
		// The null test comes before the mode test, so a placeholder is always a loading row. For
		// example, in mode 1 the entries [message, null] give types 1 and 2.
		if (messages.get(position) == null) return loadingViewType;
		if (messageMode == 0) return 0;
		return 1;
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		if (viewType == loadingViewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_loading, parent, false);
			return new LoadingViewHolder(view);
		}

		// Type 0 maps to the SMS layout; any other non-loading type gets the inbox/outbox layout.
		if (viewType == 0) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_sms_history, parent, false);
			return new SMSHistoryViewHolder(view);
		}else{
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_common_messages, parent, false);
			return new InboxOutboxViewHolder(view);
		}

	}


	/**
	 * notifyDataSetChanged makes RecyclerView query view types again, so rows bound in the old
	 * style are rebuilt in the new one.
	 */
	public void setMessageMode(int messageMode)
	{
		this.messageMode = messageMode;
		notifyDataSetChanged();
	}
}
