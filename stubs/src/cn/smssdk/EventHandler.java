// Stand-in for Mob SMSSDK's EventHandler: told of each event of the SMS-code service (see SMSSDK).
package cn.smssdk;

public class EventHandler {
    public void afterEvent(int event, int result, Object data) {
    }
}
