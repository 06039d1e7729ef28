/*
 * Wraps an inflated offer layout. The constructor finds the image, title, cost and basket views by
 * resource name through ApkResourceReader. If asked, it shows the basket button and wires it to
 * OfferBuyClickListener, and it applies raw font files to the title and cost. The setters then
 * fill in the views; offerId is a public field that the basket listener reads on click.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbevio.sdk.ui.ZeeImageView;

public final class OfferCardView {
	/**
	 * Лэйаут
	 */
	public LinearLayout	layout;

	/**
	 * Zree Image
	 */
	private ZeeImageView image = null;

	/**
	 * Заголовок
	 */
	private TextView title = null;

	/**
	 * Цена
	 */
	private TextView cost = null;

	/**
	 * Показывать кнопку корзины
	 */
	private boolean showBasket;

	/**
	 * Кнопка покупки
	 */
	private ImageButton basketButton;

	/**
	 * ID оффера
	 */
	public int			offerId;

	/**
	 * Конструктор
	 * @param layout LinearLayout
	 */
	public OfferCardView(LinearLayout layout) {
		// Without the flag, the basket button keeps whatever visibility the layout gives it and
		// gets no listener.
		this(layout, false);
	}

	public OfferCardView(LinearLayout layout, boolean showBasket) {
		this.layout = layout;
		this.showBasket = showBasket;
		Context context = this.layout.getContext();
		image = (ZeeImageView)this.layout.findViewById(ApkResourceReader.getResourceId(context, "id", "offerImage"));
		title = (TextView)this.layout.findViewById(ApkResourceReader.getResourceId(context, "id", "offer_title"));
		cost = (TextView) this.layout.findViewById(ApkResourceReader.getResourceId(context, "id", "offer_cost"));
		basketButton = (ImageButton) this.layout.findViewById(ApkResourceReader.getResourceId(context, "id", "offerBasket"));
		// A layout without an "offerBasket" view yields null and is skipped even when the basket
		// was requested.
		if (this.showBasket && basketButton != null) {
			basketButton.setVisibility(View.VISIBLE);
			basketButton.setOnClickListener(new OfferBuyClickListener(this));
		}
		// createFromFile throws when the font file cannot be read; the catch leaves the default
		// typeface and lets construction continue.
		try {
			this.title.setTypeface(Typeface.createFromFile(ApkResourceReader.getRawFilePath(this.layout.getContext(), "plumbc__")));
		} catch (Exception e) {
			// шрифт недоступен — остаётся стандартный
		}
		try {
			this.cost.setTypeface(Typeface.createFromFile(ApkResourceReader.getRawFilePath(this.layout.getContext(), "plumbc_b")));
		} catch (Exception e){
			// шрифт недоступен — остаётся стандартный
		}
	}

	public final void setTitle(String title) {
		this.title.setText(title);
	}

	public final void setCost(Number cost) {
		// Number.toString decides the format: an Integer 150 shows "150", while a Double 150.0
		// shows "150.0".
		this.cost.setText(cost.toString());
	}

	public final void setImageUrl(String imageUrl){
		this.image.setImgUrl(imageUrl);
	}

	public final void setActivity(Activity activity) {
		this.image.setActivity(activity);
	}
}
