/*
 * Error response that adds a status code, an error id and an error message to BaseResponse. The id
 * and the message have accessors, while the status code is set only by a constructor.
 */
package app.response;

import http.HttpRequest;
import base.BaseResponse;

public
class ErrorResponse
extends BaseResponse{

    // output
    protected transient int statusCode;
    /**
     * Starts at -1 in both constructor paths until setErrorId replaces it.
     */
    protected int errorId;
    protected String errorMessage;

    /**
     * Transient like statusCode, so neither field is written when the response is serialized.
     */
    private transient HttpRequest request;

    public
    ErrorResponse(){
        // Uses -1 as the status code when none is given.
        this(-1);
    }

    public
    ErrorResponse(int statusCode){
        this.statusCode= statusCode;
        this.errorId= -1;
        this.errorMessage= null;
        this.request= null;
    }

    public int getErrorId(){
        return(this.errorId);
    }

    public String getErrorMessage(){
        return(this.errorMessage);
    }

    public void setErrorId(int errorId){
        this.errorId= errorId;
    }

    public void setErrorMessage(String errorMessage){
        this.errorMessage= errorMessage;
    }

    public void setRequest(HttpRequest request){
        this.request= request;
    }

    /**
     * Omits statusCode, so two responses that differ only in status print the same text.
     */
    @Override
    public String toString(){
        String info=
            getClass().getName()+
            "[baseHttpResponse="+this.baseHttpResponse+
            ", geoCoordinates="+this.geoCoordinates+
            ", Message="+this.message+
            ", bAppMaintenance="+this.bAppMaintenance+
            ", errorID="+this.errorId+
            ", strErrorMessage="+this.errorMessage+
            ", request="+this.request+
            "]";
        return(info);
    }
}
