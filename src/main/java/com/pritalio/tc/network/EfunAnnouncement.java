package com.pritalio.tc.network;

import java.util.Map;

public interface EfunAnnouncement {
    /**
     * Asks the game server whether the announcement is open; the answer as a JSON string.
     */
    String checkAnnouncementIsOpen(Map<String, String> params, String preUrl, String spareUrl);
}
