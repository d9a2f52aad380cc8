/*
 * Contract a presenter drives to render the account screen: it hides the loader, shows an error
 * toast or empty state, fills lists of products grouped as active, expiring, expired or removed,
 * picks the visible section, and opens a URL.
 */
package cz.talsazo.myjablotron.mvp.view.global;

import cz.talsazo.myjablotron.mvp.presenter.global.MyAccountPresenter;

import io.swagger.client.model.UserProductListStructure;

import java.util.List;

public interface MyAccountView {
  void hideLoader();

  void showGeneralErrorToast();

  void showSection(MyAccountPresenter.ExpirationState section);

  void fillActiveView(List<UserProductListStructure> activeProducts);

  void fillExpiringView(List<UserProductListStructure> expiringProducts);

  void fillExpiredView(List<UserProductListStructure> expiredProducts);

  void fillRemovedData(List<UserProductListStructure> removedProducts);

  void showEmptyView();

  void openBrowser(String targetUrl);
}
