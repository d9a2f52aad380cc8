/*
 * Carries the parameters that finish a registration: a long registration identifier and an action
 * string, serialized by Gson under the keys registration-id and action. The identifier is marked
 * required only in the annotation metadata. The setters accept any value, and an identifier that
 * is never set stays 0.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "")
public class RegistrationFinishParams
{
    @SerializedName("registration-id")
    private long registrationId = 0;

    @SerializedName("action")
    private String action = null;

    /**
      * Registration Identifier.
     *
     * @return registrationId
     **/
    @ApiModelProperty(value = "", required = true)
    public long getRegistrationId()
    {
        return registrationId;
    }

    public void setRegistrationId(long registrationId)
    {
        this.registrationId = registrationId;
    }

    /**
      * Get action
     *
     * @return action
     **/
    @ApiModelProperty(value = "")
    public String getAction()
    {
        return action;
    }

    public void setAction(String action)
    {
        this.action = action;
    }

    @Override
    public boolean equals(Object RegistrationFinishParams)
    {
        if (this == RegistrationFinishParams)
        {
            return true;
        }
        if (RegistrationFinishParams == null ||
                (this.getClass() != RegistrationFinishParams.getClass()))
        {
            return false;
        }
        RegistrationFinishParams object = (RegistrationFinishParams) RegistrationFinishParams;

        // Identifiers are compared by value, so 0 matches only 0. The action string uses
        // String.equals, so case differences make the objects unequal, while two null actions
        // match.
        return (this.registrationId == 0 ? object.registrationId == 0 : this.registrationId == object.registrationId) &&
                (this.action == null ? object.action == null : this.action.equals(object.action));
    }

    @Override
    public int hashCode()
    {
        int result = 17;

        // The long is hashed through its decimal text, so 0 adds nothing. An identifier of 5 adds
        // the text hash 53 to 31*17 = 527, giving 580 before the action term is folded in.
        result = 31 * result + (this.registrationId == 0 ? 0 : String.valueOf(this.registrationId).hashCode());
        result = 31 * result + (this.action == null ? 0 : this.action.hashCode());

        return result;
    }

    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder();
        sb.append("class RegistrationFinishParams {\n");
        sb.append("  registrationId: ").append(registrationId).append("\n");
        sb.append("  action: ").append(action).append("\n");
        sb.append("}\n");

        return sb.toString();
    }
}
