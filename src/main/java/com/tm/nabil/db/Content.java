package com.tm.nabil.db;

/**
 * The Class Content (Model Class for Content).
 */
public class Content {

    //--------------------------------------------------------------------------
    // Fields
    //--------------------------------------------------------------------------

    /**
     * The content response.
     */
    private String contentResponse;
    /**
     * Instantiates a new content.
     */
    public Content() {
        //Do nothing.
    }
    /**
     * Instantiates a new content.
     *
     * @param contentResp The content response.
     */
    public Content(String contentResp) {
        // The response is kept exactly as given; null is allowed and is what the no-argument
        // constructor leaves.
        this.contentResponse = contentResp;
    }
    /**
     * Gets the content response.
     *
     * @return the content response
     */
    public String getContentResponse() {
        return contentResponse;
    }
    /**
     * Sets the content response.
     *
     * @param contentResp the new content response
     */
    public void setContentResponse(String contentResp) {
        // This setter stores the value without checks, so null or empty strings are kept as they
        // are.
        this.contentResponse = contentResp;
    }

}
