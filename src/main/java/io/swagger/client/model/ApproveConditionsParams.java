/*
 * Pairs a conditions type with an action, both nullable references that Gson fills from the "type"
 * and "action" keys. equals and hashCode treat a null field as matching only another null, so a
 * partly filled object compares and hashes without throwing.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "")
public class ApproveConditionsParams {
    @SerializedName("type")
    private ConditionsType type = null;

    @SerializedName("action")
    private ConditionsActionType action = null;

    @ApiModelProperty(value = "")
    public ConditionsType getType() {
        return type;
    }
    public void setType(ConditionsType type) {
        this.type = type;
    }

    @ApiModelProperty(value = "")
    public ConditionsActionType getAction() {
        return action;
    }
    public void setAction(ConditionsActionType action) {
        this.action = action;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ApproveConditionsParams approveConditionsParams = (ApproveConditionsParams) o;
        // Delegates to the field types' equals. When this side is null, the other side must also
        // be null.
        return (this.type == null ? approveConditionsParams.type == null : this.type.equals(approveConditionsParams.type)) &&
            (this.action == null ? approveConditionsParams.action == null : this.action.equals(approveConditionsParams.action));
    }

    @Override
    public int hashCode() {
        int result = 17;
        // Null fields contribute 0, so an object with both fields null hashes to 17 * 31 * 31 =
        // 16337.
        result = 31 * result + (this.type == null ? 0 : this.type.hashCode());
        result = 31 * result + (this.action == null ? 0 : this.action.hashCode());
        return result;
    }

    @Override
    public String toString()  {
        StringBuilder sb = new StringBuilder();
        sb.append("class ApproveConditionsParams {\n");
        
        // A null field is appended as the text null.
        sb.append("  type: ").append(type).append("\n");
        sb.append("  action: ").append(action).append("\n");
        
        sb.append("}\n");
        return sb.toString();
    }
}
