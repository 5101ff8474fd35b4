/*
 * Shows news items as coloured cards in a RecyclerView and filters them by search text.
 * onCreateViewHolder inflates a row, and its ViewHolder sets fonts once. onBindViewHolder fills in
 * the title, author, avatar, date, HTML description and optional attachment, then tints the card
 * by position. The adapter keeps two lists: newsList is shown and counted, and allNews holds every
 * item, which setAllNews must fill before filter can restore or search it. Taps go out through
 * ClickListener for read-more and empty-result messages, and through DownloadClickListener, which
 * is the context itself, for attachments.
 */
package com.belbevo.sksps.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.belbevo.sksps.R;
import com.belbevo.sksps.domains.NewsModel;
import com.belbevo.sksps.utils.AppUtil;
import com.belbevo.sksps.utils.CircularImageView;
import com.belbevo.sksps.utils.ExpandableTextView;
import com.belbevo.sksps.utils.PreferenceService;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NewsNewAdapter extends RecyclerView.Adapter {

    /**
     * newsList is the caller's own list, shown and changed in place by filter, while allNews is a
     * private list that holds every item for searching.
     */
    private List<NewsModel.News> newsList, allNews;
    private Context context;
    private ClickListener clickListener;
    /**
     * Holds colour resource ids rather than colours; the constructor replaces it with three ids
     * that bindItem resolves with getColor.
     */
    int[] cardColors = new int[3];
    Typeface boldTypeface, regularTypeface;
    private String userType;
    private DownloadClickListener downloadListener;

    public NewsNewAdapter(Context context, List<NewsModel.News> newsList, ClickListener clickListener) {
        this.newsList = newsList;
        allNews = new ArrayList<>();
        // The constructor's context must implement DownloadClickListener, or this cast throws
        // ClassCastException.
        this.context = context;
        this.downloadListener = (DownloadClickListener) context;
        this.clickListener = clickListener;
        regularTypeface = AppUtil.getRegularTypeface(context);
        boldTypeface = AppUtil.getBoldTypeface(context);
        cardColors = new int[]{R.color.tt_yellow_light, R.color.tt_red_light, R.color.tt_sky_light};
    }

    /**
     * Looks up the item by the holder's adapter position at tap time, so the tap reaches the item
     * now shown in that row, not the one shown at first bind.
     */
    private void onDownloadClick(ViewHolder holder, View view) {
        NewsModel.News news = newsList.get(holder.getAdapterPosition());
        assert news != null;
        downloadListener.onDownloadClicked(news);
    }

    /**
     * Flips the description between expanded and collapsed, then sets the link text and the item's
     * expanded flag from the new state. Only expanding notifies clickListener; collapsing sends
     * nothing.
     */
    private void toggleReadMore(ViewHolder holder, NewsModel.News news, View view) {
        holder.tvDescNews.toggleExpanded();
        if (!holder.tvDescNews.isCollapsed()) {
            holder.tvReadMore.setText("Hide");
            news.setExpanded(true);
            clickListener.onReadMoreToggled(news);
        } else {
            holder.tvReadMore.setText("Readmore...");
            news.setExpanded(false);
        }
    }

    /**
     * Counts the list now shown, so after filter the count matches the filtered rows.
     */
    @Override
    public int getItemCount() {
        return newsList.size();
    }

    /**
     * An inner class, so its constructor can read the adapter's typefaces; ButterKnife fills the
     * annotated fields through the matching ViewBinding.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.userImgView)
        CircularImageView userImgView;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvHoursAgo)
        TextView tvHoursAgo;
        @BindView(R.id.tv_title_news)
        TextView tvTitleNews;
        @BindView(R.id.tv_desc_news)
        ExpandableTextView tvDescNews;
        @BindView(R.id.tvReadMore)
        TextView tvReadMore;
        @BindView(R.id.attachFrame)
        FrameLayout attachFrame;
        @BindView(R.id.attachImageView)
        ImageView attachImageView;
        @BindView(R.id.downloadAttachView)
        ImageView downloadAttachView;
        @BindView(R.id.cardView)
        CardView cardView;

        ViewHolder(View itemView) {
            super(itemView);

            // bind must run before the setTypeface calls, because the fields are null until it
            // fills them.
            ButterKnife.bind(this, itemView);
            tvName.setTypeface(boldTypeface);
            tvHoursAgo.setTypeface(regularTypeface);
            tvTitleNews.setTypeface(boldTypeface);
            tvDescNews.setTypeface(regularTypeface);
            tvReadMore.setTypeface(regularTypeface);

        }
    }

    @NonNull
    public ViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Replaces the stored context with the parent's, which bindItem then uses for strings,
        // resources and Glide.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_news_new_layout, parent, false);
        ButterKnife.bind(this, view);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    /**
     * Fills one row. Each branch sets the text or visibility of every view again, because a
     * recycled holder keeps the values of the item it showed before.
     */
    public void bindItem(@NonNull ViewHolder holder, int position) {

        // Reads the item by adapter position; the position argument is used only to pick the card
        // colour below.
        NewsModel.News news = newsList.get(holder.getAdapterPosition());
        userType = PreferenceService.getInstance().getString("UserType");
        if (news != null) {
            String title = news.getTitle();
            String date = news.getDate();
            String desc = news.getDescription();
            String attachUrl = news.getAttachment();
            // A null or empty title shows the n_a string, while the user name below falls back to
            // the literal N/A.
            if (title == null || TextUtils.isEmpty(title)) {
                holder.tvTitleNews.setText(context.getString(R.string.n_a));
            } else holder.tvTitleNews.setText(title);

            holder.tvName.setText(TextUtils.isEmpty(news.getUserName()) ? "N/A" : news.getUserName());
            String imgUrl = news.getUserImage();

            // The circular background drawable shows while the avatar loads, and the loaded image
            // gets corners with a 2-pixel radius before it goes into the view.
            RequestOptions options = new RequestOptions()
                    .placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.user_circular_bg, null));
            Glide.with(context)
                    .applyDefaultRequestOptions(options)
                    .load(imgUrl)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(2)))
                    .into(holder.userImgView);
            String dateStr = news.getDateTime();

            // Converts "dd-MM-yyyy HH:mm" into "dd MMM, yyyy , hh:mm aa". A null or empty value
            // gets the n_a string instead.
            String formattedDate = dateStr != null && dateStr.length() > 0 ? AppUtil.changeDateFormat(dateStr, "dd-MM-yyyy HH:mm", "dd MMM, yyyy , hh:mm aa") : context.getString(R.string.n_a);
            // A null or empty date-time shows the literal N/A; otherwise the row shows the
            // formatted text.
            holder.tvHoursAgo.setText(TextUtils.isEmpty(news.getDateTime()) ? "N/A" : formattedDate);

            // Removes any click listener the recycled description view still carried, so only the
            // read-more link toggles expansion.
            holder.tvDescNews.setOnClickListener(null);

            if (desc != null && !TextUtils.isEmpty(desc)) {
                holder.tvDescNews.setText(Html.fromHtml(desc));
                holder.tvReadMore.setVisibility(View.VISIBLE);
                // The label comes from the item's expanded flag, which toggleReadMore keeps, so it
                // matches the item again when the row is bound anew.
                holder.tvReadMore.setText(news.isExpanded() ? "Hide" : "Readmore...");
            } else {
                holder.tvReadMore.setVisibility(View.GONE);
                holder.tvDescNews.setText(R.string.n_a);
            }

            // Only a non-empty attachment gets a thumbnail and a tap handler; with no attachment,
            // the frame is hidden.
            if (!TextUtils.isEmpty(attachUrl)) {
                String trimmedUrl = AppUtil.getAttachmentUrl(context, attachUrl);
                RequestOptions newsOptions = new RequestOptions()
                        .placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.placeholder_new, null));
                Glide.with(context)
                        .applyDefaultRequestOptions(newsOptions)
                        .load(trimmedUrl)
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(2)))
                        .into(holder.attachImageView);

                // The lambda captures the holder rather than the item, so onDownloadClick resolves
                // the item at the moment of the tap.
                holder.attachFrame.setOnClickListener(view -> onDownloadClick(holder, view));
                holder.attachFrame.setVisibility(View.VISIBLE);

            } else {
                holder.attachFrame.setVisibility(View.GONE);

            }
            // Captures this bind's news object, so a toggle updates the flag on the item bound at
            // this moment.
            holder.tvReadMore.setOnClickListener(view -> toggleReadMore(holder, news, view));
            // reduce the position to pick one of the three card colours
            while (position >= 10)
                position = position / 2;
            // Positions 0 to 9 pick a colour by position mod 3. Larger positions are halved first:
            // 10 and 11 become 5 (third colour), and 25 becomes 12 and then 6 (first colour).
            switch (position) {
                case 0:
                case 3:
                case 6:
                case 9:
                    holder.cardView.setCardBackgroundColor(context.getResources().getColor(cardColors[0]));
                    break;
                case 1:
                case 4:
                case 7:
                    holder.cardView.setCardBackgroundColor(context.getResources().getColor(cardColors[1]));
                    break;
                case 2:
                case 5:
                case 8:
                    holder.cardView.setCardBackgroundColor(context.getResources().getColor(cardColors[2]));
                    break;
            }
        }

    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Rebuilds newsList from allNews. An empty query restores every item. Otherwise an item stays
     * if its date or title contains the lower-cased text, or if its date rewritten from dashes to
     * slashes equals the text, ignoring case. A query typed with slashes therefore matches a date
     * only when it equals the whole rewritten date.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        // Clearing in place also empties the list the caller passed to the constructor, since
        // newsList is that same object.
        newsList.clear();
        if (charText.length() == 0) {
            newsList.addAll(allNews);

        } else {
            for (NewsModel.News news : allNews) {
                String slashedDate = AppUtil.changeDateFormat(news.getDate(), "dd-MM-yyyy", "dd/MM/yyyy");
                // Every item in allNews needs a non-null date and title here, because both are
                // lower-cased without a null check.
                if (news.getDate().toLowerCase(Locale.getDefault()).contains(charText) || news.getTitle().toLowerCase(Locale.getDefault()).contains(charText) || slashedDate.equalsIgnoreCase(charText))
                    newsList.add(news);
            }
        }
        // Sends the no-data string when nothing matches and an empty string otherwise, so the
        // listener can show or clear its message.
        clickListener.onMessage(newsList.size() <= 0 ? context.getString(R.string.no_data_available) : "");
        notifyDataSetChanged();
    }

    /**
     * Copies the given items into allNews, replacing what it held before; filter searches only
     * this copy, so it must be called before a search can find any rows.
     */
    public void setAllNews(List<NewsModel.News> allNews) {
        this.allNews.clear();
        this.allNews.addAll(allNews);
    }

    /**
     * onMessage receives filter's result message and onReadMoreToggled receives the item that was
     * expanded; both take Object, so the receiver must cast.
     */
    public interface ClickListener {
        void onMessage(Object message);

        void onReadMoreToggled(Object news);

    }

    /**
     * Implemented by the context given to the constructor; it receives the tapped news item as an
     * Object.
     */
    public interface DownloadClickListener {
        void onDownloadClicked(Object news);
    }
}
