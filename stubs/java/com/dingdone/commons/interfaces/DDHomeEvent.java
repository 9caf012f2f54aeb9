// Stand-in for the maker's SDK: events a module screen sends to the screen hosting it (com.dingdone.commons.interfaces).
package com.dingdone.commons.interfaces;

import com.dingdone.commons.config.DDModule;

public interface DDHomeEvent {
    void switchModule(DDModule module);

    void moduleLeftClick();

    void moduleRightClick();
}
