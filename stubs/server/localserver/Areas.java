/*
 * Stand-in server (test scope): the list of its areas. An area that answers more actions is one
 * class beside this file, added here on its own line.
 */
package localserver;

final class Areas {
    static LocalServer.Area[] all() {
        return new LocalServer.Area[] {
                new FlShareArea(),
                new FlDownloadArea(),
                new StatisticsArea(),
                new UserCenterArea(),
                new DownloadsArea(),
                new FlGameArea(),
                new ForumArea(),
                new CocosArea(),
                new RichPushArea(),
        };
    }
}
