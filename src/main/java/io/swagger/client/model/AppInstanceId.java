/*
 * Model with no fields, so equals, hashCode and toString ignore state and every instance is
 * interchangeable with every other.
 */
package io.swagger.client.model;

import io.swagger.annotations.ApiModel;

@ApiModel(description = "UUID - jedinečný identifikátor instance aplikace")
public class AppInstanceId {

    /**
     * Any two instances of this class are equal because there is nothing to compare; the cast
     * happens only after the class check.
     */
    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AppInstanceId appInstanceId = (AppInstanceId) o;
        return true;
    }

    @Override
    public String toString()  {
        StringBuilder sb = new StringBuilder();
        sb.append("class AppInstanceId {\n");
        
        sb.append("}\n");
        return sb.toString();
    }

    /**
     * The constant 17 agrees with equals, which treats all instances as equal.
     */
    @Override
    public int hashCode() {
        return 17;
    }
}
