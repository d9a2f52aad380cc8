/*
 * Realm-persisted contact card: email, company, name, two phone strings, a picture string and a
 * linked HeatingUnitContactsDetailPermissions record. All fields are nullable references. The
 * realmGet$/realmSet$ pairs read and write them directly on an unmanaged instance, while Realm's
 * proxy subclass routes them to the stored object.
 */
package cz.talsazo.myjablotron.model.heatingUnits;

import io.realm.RealmObject;
import io.realm.cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitContactsDetailRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class HeatingUnitContactsDetail extends RealmObject
    implements cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitContactsDetailRealmProxyInterface {

  public String email;
  public String company;
  public String name;
  /**
   * Link to a separate flags record. When it is null, no permission flags exist for this contact,
   * so callers need a null check before reading them.
   */
  public HeatingUnitContactsDetailPermissions permissions;
  public String phone;
  public String phone2;
  public String picture;

  /**
   * Only Realm's proxy subclass passes the instanceof check and gets its context injected. A plain
   * instance starts with every field null.
   */
  public HeatingUnitContactsDetail() {
    if (this instanceof RealmObjectProxy) {
      ((RealmObjectProxy) this).realm$injectObjectContext();
    }
  }

  @Override public String realmGet$company() {
    return company;
  }

  @Override public String realmGet$email() {
    return email;
  }

  @Override public String realmGet$name() {
    return name;
  }

  @Override public HeatingUnitContactsDetailPermissions realmGet$permissions() {
    return permissions;
  }

  @Override public String realmGet$phone() {
    return phone;
  }

  @Override public String realmGet$phone2() {
    return phone2;
  }

  @Override public String realmGet$picture() {
    return picture;
  }

  @Override public void realmSet$company(String company) {
    this.company = company;
  }

  @Override public void realmSet$email(String email) {
    this.email = email;
  }

  @Override public void realmSet$name(String name) {
    this.name = name;
  }

  @Override public void realmSet$permissions(HeatingUnitContactsDetailPermissions permissions) {
    this.permissions = permissions;
  }

  @Override public void realmSet$phone(String phone) {
    this.phone = phone;
  }

  @Override public void realmSet$phone2(String phone2) {
    this.phone2 = phone2;
  }

  @Override public void realmSet$picture(String picture) {
    this.picture = picture;
  }
}
