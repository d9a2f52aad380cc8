/*
 * Model with no fields that serves only as a named type: every BundleId equals any other BundleId,
 * hashCode is always 17, and toString always yields the same two-line text.
 */
package io.swagger.client.model;

import io.swagger.annotations.ApiModel;

@ApiModel(description = "PackageName na Androidu a bundleId pro iOS - označuje konkrétní typ aplikace")
public class BundleId  {
  

  

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    BundleId bundleId = (BundleId) o;
    return true ;
  }

  @Override
  public int hashCode() {
    int result = 17;
    return result;
  }

  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class BundleId {\n");
    
    sb.append("}\n");
    return sb.toString();
  }
}
