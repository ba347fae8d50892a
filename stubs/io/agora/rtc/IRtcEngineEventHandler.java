// Stand-in for Agora's RTC SDK (io.agora.rtc), which Maven Central does not serve: the event
// handler the engine reports to. Only the callback the project overrides is here.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {
    public void onError(int err) {
    }
}
