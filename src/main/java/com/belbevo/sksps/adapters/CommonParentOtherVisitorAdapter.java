/*
 * Shows a list of visitor records as rows with labelled visitor, meeting, purpose and date texts
 * and an avatar. onCreateViewHolder always inflates the single visitor layout through
 * inflateViewHolder, and onBindViewHolder hands every holder to bindVisitor. The avatar is a
 * Glide-loaded photo when a URL is present, otherwise a coloured letter. Taps go to the fragment
 * passed to the constructor, which acts as the click listener.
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.belbevo.sksps.R;
import com.belbevo.sksps.domains.AdminVisitorBean;
import com.belbevo.sksps.utils.AppUtil;
import com.belbevo.sksps.utils.Listeners;

import java.util.List;

/**
 * Declared with the raw RecyclerView.Adapter type, so holders arrive as the base class and are
 * cast before binding.
 */
public class CommonParentOtherVisitorAdapter extends RecyclerView.Adapter
{
	private List<AdminVisitorBean.AdminVisitorData> visitors;
	private Context context;
	private String filterText;
	private Listeners.ItemClickListener clickListener;

	/**
	 * The fragment must implement Listeners.ItemClickListener, and the context must be an Activity
	 * because the holder casts it when setting fonts.
	 */
	public CommonParentOtherVisitorAdapter(Context context, List<AdminVisitorBean.AdminVisitorData> visitors, Fragment fragment)
	{
		this.visitors = visitors;
		this.context = context;
		clickListener = (Listeners.ItemClickListener) fragment;
	}

	/**
	 * Draws the first letter of name on the tv_text background, coloured by adapter position
	 * through AppUtil.getAvatarColor. The background must be a GradientDrawable. A null or empty
	 * name leaves the text blank.
	 */
	private void setAvatarInitial(ViewHolder viewHolder, String name)
	{
		viewHolder.tv_text.setText(name!=null && !TextUtils.isEmpty(name) ? name.substring(0,1) : "");
		GradientDrawable drawable = (GradientDrawable) viewHolder.tv_text.getBackground();
		drawable.setColor(ResourcesCompat.getColor(context.getResources(),AppUtil.getAvatarColor(viewHolder.getAdapterPosition()),null));
		viewHolder.tv_text.setBackground(drawable);
		viewHolder.tv_text.setText(name!=null && name.length() > 0 ? name.substring(0,1) : "");
	}


	class ViewHolder extends RecyclerView.ViewHolder
	{
		@BindView(R.id.tvVisitor) TextView tvVisitor;
		@BindView(R.id.tvMeetingTo) TextView tvMeetingTo;
		@BindView(R.id.tvPurpose) TextView tvPurpose;
		@BindView(R.id.tvDate) TextView tvDate;
		@BindView(R.id.iv_userImage) ImageView iv_userImage;
		@BindView(R.id.tv_text) TextView tv_text;
		@BindView(R.id.ll_main) LinearLayout ll_main;

		/**
		 * Fields must be bound before fonts are set. Purpose, date and the avatar letter use the
		 * regular font; the visitor and meeting lines use bold.
		 */
		public ViewHolder(View itemView)
		{
			super(itemView);
			ButterKnife.bind(this, itemView);
			AppUtil.setRegularFont(tvPurpose,(Activity)context);
			AppUtil.setRegularFont(tv_text,(Activity)context);
			AppUtil.setRegularFont(tvDate,(Activity)context);
			AppUtil.setBoldFont(tvVisitor,(Activity)context);
			AppUtil.setBoldFont(tvMeetingTo,(Activity)context);
		}
	}

	@Override
	public int getItemCount()
	{
		return (visitors.size());
	}


	/**
	 * Binds a visitor row
	 * @param holder - View holder, position - int value
	 */
	@SuppressLint("CheckResult")
	@RequiresApi
	public void bindVisitor(@NonNull ViewHolder holder, int position)
	{
		// The entry is read at the holder's current adapter position; the position parameter is
		// not used.
		AdminVisitorBean.AdminVisitorData data = visitors.get(holder.getAdapterPosition());
		if (data != null)
		{
			String visitor = data.getVisitorName();
			String meetingTo = data.getMeetingTo();
			String purpose = data.getPurpose();
			String date = data.getVisitDate();
			String imageUrl = data.getImageUrl();

			// Each label carries fixed padding spaces before its value. A missing visitor name
			// becomes empty, while the other fields fall back to "N/A".
			visitor = visitor!=null && !TextUtils.isEmpty(visitor) ? visitor : "";
			visitor = "Visitor :             " + visitor;
			meetingTo = meetingTo!=null && !TextUtils.isEmpty(meetingTo) ? meetingTo : "N/A";
			meetingTo = "Meeting To :     " + meetingTo;
			purpose = purpose!=null && !TextUtils.isEmpty(purpose) ? purpose : "N/A";
			purpose = "Purpose :           " + purpose;
			date = date!=null && !TextUtils.isEmpty(date) ? date : "N/A";
			date = "Date :                " + date;

			holder.tvVisitor.setText(visitor);
			holder.tvMeetingTo.setText(meetingTo);
			holder.tvPurpose.setText(purpose);
			holder.tvDate.setText(date);

			// The photo and letter views are toggled together: a non-empty imageUrl shows the
			// photo, and anything else shows the letter.
			holder.iv_userImage.setVisibility(imageUrl!=null && imageUrl.length() > 0 ? View.VISIBLE : View.GONE);
			holder.tv_text.setVisibility(imageUrl!=null && imageUrl.length() > 0 ? View.GONE : View.VISIBLE);
			if(imageUrl!=null && imageUrl.length() > 0){
				RequestOptions requestOptions = new RequestOptions();
				requestOptions.placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.blank_user, null));
				Glide.with(context)
						.applyDefaultRequestOptions(requestOptions)
						.load(imageUrl)
						.into(holder.iv_userImage);
			}else{
				// Passes the raw visitor name, not the labelled text, so the letter is the name's
				// first character rather than the label's.
				setAvatarInitial(holder,data.getVisitorName());
			}

			holder.ll_main.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					// Position is read when the row is tapped, so it reflects any moves since the
					// row was bound.
					int itemPosition = holder.getAdapterPosition();
					clickListener.onItemClick(itemPosition,null);
				}
			});

		}

	}


	public void setFilterText(String filterText)
	{
		this.filterText = filterText;
	}

	@Override
	@SuppressLint("CheckResult")
	@RequiresApi
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		// Every holder comes from inflateViewHolder, so the cast to ViewHolder matches.
		bindVisitor((ViewHolder) holder, position);
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return inflateViewHolder(parent, viewType);
	}

	/**
	 * There is one row layout, so viewType is ignored.
	 */
	@NonNull
	public ViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType)
	{
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_parent_other_visitor, parent, false);
		return new ViewHolder(view);
	}
}
