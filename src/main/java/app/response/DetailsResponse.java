/*
 * Response carrying DetailsData as output and an HttpRequest as input, on top of the shared
 * BaseResponse fields.
 */
package app.response;

import http.HttpRequest;
import base.BaseResponse;
import data.DetailsData;

public
class DetailsResponse
extends BaseResponse{
    // input
    private transient HttpRequest request= null;

    // output
    private DetailsData details= null;

    public DetailsData getDetails(){
        return(this.details);
    }

    public void setDetails(DetailsData details){
        this.details= details;
    }

    public void setRequest(HttpRequest request){
        this.request= request;
    }

    /**
     * Lists the inherited BaseResponse fields, then details and request. The request is printed
     * even though it has no getter and, being transient, is left out when the response is
     * serialized.
     */
    @Override
    public String toString(){
        String info=
            getClass().getName()+
            "[baseHttpResponse="+this.baseHttpResponse+
            ", geoCoordinates="+this.geoCoordinates+
            ", Message="+this.message+
            ", bAppMaintenance="+this.bAppMaintenance+
            ", details="+this.details+
            ", request="+this.request+
            "]";
        return(info);
    }
}
