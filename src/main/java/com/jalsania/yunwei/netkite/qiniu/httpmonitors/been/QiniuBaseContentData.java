package com.jalsania.yunwei.netkite.qiniu.httpmonitors.been;

/**
 * What every tracked event carries: its id and name (see QiniuHttpmonitors.QiniuEvent) and the
 * game's id. The subclasses add the fields of their kind.
 */
public class QiniuBaseContentData {
    private String eventId;
    private String eventName;
    private String gameId;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }
}
