/*
 * Runnable that logs, then passes loading to the next config source in the chain if one is set. It
 * keeps only the constructor's third argument.
 */
package com.adsmogo.controller.config.express;

import com.adsmogo.common.Logger;

final class RomFallbackTask implements Runnable {

    private ExpressRomConfigSource romSource;
    public RomFallbackTask(ExpressRomConfigSource romSource, String timestamp,
                           ExpressRomConfigSource source) {
        this.romSource = source;
    }
    
    @Override
    public void run() {
        Logger.debug("AdsMOGO SDK", "Runnable call service");
        // 获取Server下来的数据
        if (romSource.next != null) {
            romSource.next.loadConfig();
        }
    }
}
