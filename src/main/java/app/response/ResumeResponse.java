/*
 * Response whose output is a JsonModel resume, with the input HttpRequest kept transient.
 */
package app.response;

import http.HttpRequest;
import base.BaseResponse;
import model.JsonModel;

public
class ResumeResponse
extends BaseResponse{

    // input
    private transient HttpRequest request= null;

    // output
    private JsonModel resume= null;

    /**
     * Returns null until setResume is called.
     */
    public
    JsonModel getResume(){
        return(this.resume);
    }

    public void setRequest(HttpRequest request){
        this.request= request;
    }

    public void setResume(JsonModel resume){
        this.resume= resume;
    }

    /**
     * Prints the inherited BaseResponse fields, then resume and request. The request is printed
     * even though it has no getter and is skipped when the response is serialized.
     */
    @Override
    public String toString(){
        String info=
            getClass().getName()+
            "[baseHttpResponse="+this.baseHttpResponse+
            ", geoCoordinates="+this.geoCoordinates+
            ", Message="+this.message+
            ", bAppMaintenance="+this.bAppMaintenance+
            ", resume="+this.resume+
            ", request="+this.request+
            "]";
        return(info);
    }
}
