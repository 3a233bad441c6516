/*
 * Backs three different RecyclerView lists with one adapter, and the constructor picks which one
 * through mode: 0 for news articles, 1 for font choices and 2 for icon picker entries. The host
 * and items fields change meaning with mode. In mode 0, host is the article list and items the
 * NewsActivity, both assigned from outside. In mode 1, host is the FontPickerFragment and items
 * its font list, and in mode 2, host is the IconPickerActivity and items a list of IconEntry.
 * onCreateViewHolder, onBindViewHolder and getItemCount each branch on mode the same way, so a new
 * mode has to be added to all three.
 */
package app.ui.listeners;

import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.home.FontPickerFragment;
import app.home.IconEntry;
import app.home.IconViewHolder2;
import app.home.TextItemHolder;
import app.icons.FontOption;
import app.icons.ActionClickListener;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.models.NewsArticle;
import zennotec.launcher.orbitui.ui.NewsActivity;
import zennotec.launcher.orbitui.ui.homefrags.IconPickerActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import iconloader.IconLoader;

import java.util.ArrayList;
import java.util.List;

    public final class ContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final int mode;
        public Object host;
        public Object items;

        /**
         * Mode 0 leaves host and items null; items must hold the NewsActivity before the first row
         * is created, since it serves as the inflater and Glide context.
         */
        public ContentAdapter() {
            super();
            mode = 0;
        }

        /**
         * The list must be non-null and hold FontOption objects, which onBindViewHolder reads by
         * position.
         */
        public ContentAdapter(FontPickerFragment fragment, ArrayList arrayList) {
            super();
            mode = 1;
            host = fragment;
            items = arrayList;
        }

        public ContentAdapter(IconPickerActivity activity) {
            super();
            mode = 2;
            host = activity;
            // Starts empty, so getItemCount returns 0 until entries are added to this list.
            items = new ArrayList();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            switch (mode) {
                case 0:
                    // Inflates with the activity held in items rather than the parent's context,
                    // so items must already be set.
                    View view= LayoutInflater.from(((NewsActivity)items)).inflate(R.layout.news_two,viewGroup,false);
                    NewsViewHolder holder=new NewsViewHolder(view);
                    holder.image=view.findViewById(R.id.news_img);
                    holder.title=view.findViewById(R.id.title);
                    holder.source=view.findViewById(R.id.txt_source);
                    holder.description=view.findViewById(R.id.txt_des);
                    holder.pubDate=view.findViewById(R.id.txt_pub_date);

                    // The typeface is applied once per created holder, and recycled holders keep
                    // it, so a changed font appears only in newly created rows.
                    Typeface tf=AppUtils.getSelectedTypeface(view.getContext());
                    holder.title.setTypeface(tf);
                    holder.description.setTypeface(tf);
                    holder.source.setTypeface(tf);
                    holder.pubDate.setTypeface(tf);

                    return holder;

                case 1:
                    View view1= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.font_adapter,viewGroup,false);
                    TextItemHolder holder1=new TextItemHolder(view1);
                    holder1.titleView=view1.findViewById(R.id.adapter_txt_view);
                    TextView txtView=holder1.titleView;
                    RelativeLayout layout1=view1.findViewById(R.id.root_layout);
                    holder1.containerLayout=view1.findViewById(R.id.mainLayout);
                    RelativeLayout containerLayout=holder1.containerLayout;
                    holder1.iconView=view1.findViewById(R.id.icon_view);
                    ImageView icView=holder1.iconView;


                    // centered label
                    txtView.setPadding(0,0,0,0);
                    RelativeLayout.LayoutParams txtParas=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                    txtParas.addRule(RelativeLayout.CENTER_IN_PARENT);
                    txtView.setGravity(Gravity.CENTER);
                    txtView.setLayoutParams(txtParas);
                    // The dimension is already in pixels, so COMPLEX_UNIT_PX keeps it from being
                    // scaled a second time.
                    txtView.setTextSize(TypedValue.COMPLEX_UNIT_PX,((FontPickerFragment)host).getRes().getDimension(R.dimen.f_default));

                    //container layout
                    RelativeLayout.LayoutParams containerParas=new RelativeLayout.LayoutParams(98 *((FontPickerFragment)host).screenWidth/100,ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Sizes are integer percentages of screenWidth, multiplied before dividing;
                    // with a width of 1080 the container is 1058 wide, the top margin is 43 and
                    // the padding is 32.
                    containerParas.addRule(RelativeLayout.CENTER_IN_PARENT);
                    containerParas.setMargins(0, 4 *((FontPickerFragment)host).screenWidth/100,0,0);

                    containerLayout.setLayoutParams(containerParas);
                    int padding1=3 * ((FontPickerFragment)host).screenWidth/100;
                    containerLayout.setPadding(padding1,padding1,padding1,padding1);
                    return holder1;

                default:
                    View view3= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.icon_adapter,viewGroup,false);
                    IconViewHolder2 holder3=new IconViewHolder2(view3);
                    holder3.icon=view3.findViewById(R.id.item_icon);
                    holder3.label=view3.findViewById(R.id.item_label);
                    holder3.label.setTypeface(AppUtils.getSelectedTypeface((IconPickerActivity)host));
                    return holder3;

            }

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolderBase, int i) {
            switch (mode) {
                case 0:
                    NewsViewHolder holder=(NewsViewHolder)viewHolderBase;
                    // In mode 0, host must be a List of NewsArticle, and position i indexes it
                    // directly.
                    NewsArticle article=(NewsArticle) ((List)host).get(i);
                    holder.title.setText(article.getTitle());
                    // A missing source id shows as NEWS and a missing description as empty text;
                    // the date is set as returned.
                    String source=article.getSourceId()!=null ? article.getSourceId().toUpperCase() : "NEWS";
                    holder.source.setText(source);
                    String des=article.getDescription()!=null ? article.getDescription() : "";
                    holder.description.setText(des);
                    holder.pubDate.setText(article.getPubDate());
                    String imgUrl=article.getImageUrl();
                    ImageView img=holder.image;
                    // Only a non-empty URL is loaded, with the placeholder shown until it arrives,
                    // then centred inside the view and cross-faded in.
                    if (imgUrl!=null && !article.getImageUrl().isEmpty()) {
                        RequestBuilder request = Glide.with((NewsActivity)items)
                                .load(article.getImageUrl()).placeholder(R.drawable.image_placeholder)
                                .centerInside();
                        DrawableTransitionOptions options = DrawableTransitionOptions.withCrossFade();
                        request.transition(options).into(img);
                    } else {
                        // Clearing first cancels any Glide load still pending on this recycled
                        // ImageView, which could otherwise finish later and replace the
                        // placeholder with another row's image.
                        Glide.with((NewsActivity)items).clear(img);
                        img.setImageResource(R.drawable.image_placeholder);
                        img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    }

                    // A new listener carrying this article is made on every bind, so a recycled
                    // row never keeps the previous article.
                    holder.itemView.setOnClickListener(new AppClickListener(this,1,article));
                    break;
                case 1:
                    TextItemHolder holder1=(TextItemHolder)viewHolderBase;
                    holder1.titleView.setText(((ArrayList<FontOption>)items).get(i).name);
                    holder1.titleView.setTypeface(((ArrayList<FontOption>)items).get(i).typeface);
                    // Font rows hide the icon and show only the name, drawn in its own typeface.
                    holder1.iconView.setVisibility(View.GONE);

                    // The listener receives the position at bind time and is rebuilt on each bind.
                    holder1.containerLayout.setOnClickListener(new ActionClickListener(this, i, 2));
                    break;

                default:
                    IconViewHolder2 holder3=(IconViewHolder2) viewHolderBase;
                    IconEntry entry=(((ArrayList<IconEntry>)items).get(i));
                    holder3.label.setText(entry.name);
                    // A fresh drawable is built from the entry's unicode and brand flag on every
                    // bind.
                    BitmapDrawable icon=IconLoader
                            .loadIcon((IconPickerActivity)host,entry.unicode,entry.isBrand,48);
                    holder3.icon.setImageDrawable(icon);
                    holder3.itemView.setOnClickListener(new AppClickListener(this,12,entry));
                    break;
            }

        }

        @Override
        public int getItemCount() {
            switch (mode) {
                case 0:
                    // A null article list counts as 0 rows, so mode 0 can be displayed before host
                    // is assigned.
                    return ((List<NewsArticle>)host)!=null ? ((List<NewsArticle>)host).size() : 0;
                case 1:
                    // Modes 1 and 2 have no null check, because their constructors always set
                    // items.
                    return ((ArrayList)items).size();
                default:
                    return ((ArrayList)items).size();
            }

        }

    }
