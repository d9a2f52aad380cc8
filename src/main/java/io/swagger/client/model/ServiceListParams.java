/*
 * Bundles the filters for a service list request: a ServiceVisibility, a ServiceListType and an
 * optional MetaChecksum, serialized under the visibility, list-type and meta keys. The first two
 * are flagged required and the checksum is not, but none of them is checked when set. equals and
 * hashCode cover all three in the same order, so two requests with the same filters and checksum
 * compare equal.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "")
public class ServiceListParams
{
    @SerializedName("visibility")
    private ServiceVisibility visibility = null;

    @SerializedName("list-type")
    private ServiceListType listType = null;

    /**
     * Left null when no checksum is supplied. equals treats two null checksums as matching, and
     * hashCode adds 0 for a null one.
     */
    @SerializedName("meta")
    private MetaChecksum meta = null;

    /**
      * Visibility type
     *
     * @return visibility
     **/
    @ApiModelProperty(value = "", required = true)
    public ServiceVisibility getVisibility()
    {
        return visibility;
    }

    public void setVisibility(ServiceVisibility visibility)
    {
        this.visibility = visibility;
    }

    /**
      * List type
     *
     * @return listType
     **/
    @ApiModelProperty(value = "", required = true)
    public ServiceListType getListType()
    {
        return listType;
    }

    public void setListType(ServiceListType listType)
    {
        this.listType = listType;
    }

    /**
      * Get meta
     *
     * @return meta
     **/
    @ApiModelProperty(value = "")
    public MetaChecksum getMeta()
    {
        return meta;
    }

    public void setMeta(MetaChecksum meta)
    {
        this.meta = meta;
    }

    @Override
    public boolean equals(Object ServiceListParams)
    {
        if (this == ServiceListParams)
        {
            return true;
        }
        if (ServiceListParams == null ||
                (this.getClass() != ServiceListParams.getClass()))
        {
            return false;
        }
        ServiceListParams object = (ServiceListParams) ServiceListParams;

        // Each of the three parts is compared null-safely, so a null on one side matches only a
        // null on the other.
        return (this.visibility == null ? object.visibility == null : this.visibility.equals(object.visibility)) &&
                (this.listType == null ? object.listType == null : this.listType.equals(object.listType)) &&
                (this.meta == null ? object.meta == null : this.meta.equals(object.meta));
    }

    @Override
    public int hashCode()
    {
        int result = 17;

        // Each nested hash comes from that type's own hashCode and is folded in by multiplying by
        // 31, so the order of the three fields changes the result.
        result = 31 * result + (this.visibility == null ? 0 : this.visibility.hashCode());
        result = 31 * result + (this.listType == null ? 0 : this.listType.hashCode());
        result = 31 * result + (this.meta == null ? 0 : this.meta.hashCode());

        return result;
    }

    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder();
        sb.append("class ServiceListParams {\n");
        sb.append("  visibility: ").append(visibility).append("\n");
        sb.append("  listType: ").append(listType).append("\n");
        sb.append("  meta: ").append(meta).append("\n");
        sb.append("}\n");

        return sb.toString();
    }
}
