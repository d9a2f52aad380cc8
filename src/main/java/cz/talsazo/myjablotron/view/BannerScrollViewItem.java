/*
 * Inflates one banner page from the promo item layout and fills its title, intro, text and image
 * from a BannerScrollPromoItem. Each setter both stores the value and pushes it into the matching
 * child view, so the getters return what was last shown. Child views are looked up by id on first
 * use and then cached. The inflated view is not attached to the parent; the caller adds it to its
 * own layout.
 */
package cz.talsazo.myjablotron.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import net.jablonet.mobile.R;

/**
 * Item in HorizontalScrollView as page. Helper to handle inflation of item views, fill in content etc.
 * 
 */
@SuppressWarnings("javadoc")
public class BannerScrollViewItem
{
  private Context _context = null;
  private ViewGroup _view = null;

  private String _itemTitle = null;
  private String _itemIntro = null;
  private String _itemText = null;
  private int _itemImageRef;

  private TextView _titleEl = null;
  private TextView _introEl = null;
  private TextView _textEl = null;
  private ImageView _imageEl = null;

  public BannerScrollViewItem(Context aContext, ViewGroup aParent)
  {
    // Passes no item, so the views keep whatever content the layout itself defines.
    this(aContext, aParent, null);
  }

  /**
   * @param aContext
   *          Context used for inflation.
   * @param aParent
   *          Parent ViewGroup supplying layout parameters; the view is not attached to it.
   * @param aItem
   *          Item
   */
  public BannerScrollViewItem(Context aContext, ViewGroup aParent, BannerScrollPromoItem aItem)
  {
    _context = aContext;
    // inflate the parent
    LayoutInflater vi = (LayoutInflater) aContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Passing the parent but attachToRoot false gives the view layout parameters suited to that
    // parent without adding it.
    final ViewGroup view = (ViewGroup) vi.inflate(R.layout.fragment_dashboard_promo_item, aParent, false);
    _view = view;

    // This must follow the assignment of _view, because each setter reaches its child view through
    // getView.
    setItem(aItem);
  }

  /**
   * Sets item data.
   * 
   * @param aItem
   *          Item.
   */
  private void setItem(BannerScrollPromoItem aItem)
  {
    // A null item leaves both the fields and the views unchanged.
    if (aItem == null)
      return;
    setItemTitle(aItem.title);
    setItemIntro(aItem.intro);
    setItemText(aItem.text);
    setItemImageReference(aItem.imageRef);
  }

  /**
   * Context.
   * 
   * @return Context.
   */
  public Context getContext()
  {
    return _context;
  }

  /**
   * Inflated view.
   * 
   * @return View.
   */
  public ViewGroup getView()
  {
    return _view;
  }

  public TextView getTitleEl()
  {
    // The lookup runs only once per view; the layout must contain this id, or the setters fail
    // when they call setText.
    if (_titleEl == null)
      _titleEl = (TextView) getView().findViewById(R.id.promoTitle);
    return _titleEl;
  }

  public TextView getIntroEl()
  {
    if (_introEl == null)
      _introEl = (TextView) getView().findViewById(R.id.promoIntro);
    return _introEl;
  }

  public TextView getTextEl()
  {
    if (_textEl == null)
      _textEl = (TextView) getView().findViewById(R.id.promoText);
    return _textEl;
  }

  public ImageView getImageEl()
  {
    if (_imageEl == null)
      _imageEl = (ImageView) getView().findViewById(R.id.promoImage);
    return _imageEl;
  }

  public String getItemTitle()
  {
    return _itemTitle;
  }

  public void setItemTitle(String aItemTitle)
  {
    _itemTitle = aItemTitle;
    getTitleEl().setText(aItemTitle);
  }

  public String getItemIntro()
  {
    return _itemIntro;
  }

  public void setItemIntro(String aItemIntro)
  {
    _itemIntro = aItemIntro;
    getIntroEl().setText(aItemIntro);
  }

  public String getItemText()
  {
    return _itemText;
  }

  public void setItemText(String aItemText)
  {
    _itemText = aItemText;
    getTextEl().setText(aItemText);
  }

  public int getItemImageReference()
  {
    return _itemImageRef;
  }

  public void setItemImageReference(int aItemImageRef)
  {
    _itemImageRef = aItemImageRef;
    // The reference must be a valid drawable resource id, since ContextCompat.getDrawable throws
    // for an unknown one; the item passed to the constructor therefore needs a real image.
    getImageEl().setImageDrawable(ContextCompat.getDrawable(getContext(), aItemImageRef));
  }
}
