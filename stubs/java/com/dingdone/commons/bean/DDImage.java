// Stand-in for the maker's SDK: image bean (com.dingdone.commons.bean).
package com.dingdone.commons.bean;

import java.io.Serializable;

public class DDImage implements Serializable {
    public String url;

    /**
     * The image's address, as the app hands it to the image loader.
     */
    @Override
    public String toString() {
        return url;
    }
}
