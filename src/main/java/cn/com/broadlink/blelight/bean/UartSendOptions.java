/*
 * Plain holder of two UART send flags, both false by default: keep going after sending, and use
 * the newer pass-through service.
 */
package cn.com.broadlink.blelight.bean;

/**
 * UART数据发送相关的配置
 */
public class UartSendOptions {
    // 发送后不停止
    public boolean noStop = false;
    // 是否使用新的透传服务
    public boolean newPassThrough = false;

    public UartSendOptions() {
    }

    public UartSendOptions(boolean noStop, boolean newPassThrough) {
        this.noStop = noStop;
        this.newPassThrough = newPassThrough;
    }
}
