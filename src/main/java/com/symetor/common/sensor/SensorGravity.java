/*
 * Abstract accelerometer listener that calls onTriggered whenever the device is shaken harder than
 * a level chosen at construction. A subclass implements onTriggered, calls register to start
 * receiving readings and unRegister to stop. Each reading goes through a low-pass filter that
 * tracks gravity, and subtracting that estimate leaves linear acceleration, whose magnitude is
 * compared with the threshold. Each reading is also labelled with the strongest Sensitive level it
 * reaches, then logged and kept in a buffer readable through testMethod_getSensorInfo.
 */
package com.symetor.common.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.symetor.common.log.MbsLogManager;

/**
 * 重力加速度传感器注册监听器的<br>
 * 功能：用于加速度传感器的注册监听与撤销
 * 优势：简单的接口注册、激活、使用<br>
 * 1、设置灵敏度，灵活度<br>
 * 2、继承SensorGravity<br>
 * 3、调用SensorGravity.register(),激活监听<br>
 * 4、当手机加速度大于设置的灵敏度，回调到抽象函数SensorGravity.onTriggered()中<br>
 * 5、调用SensorGravity.unRegister(),取消此传感器<br>
 *
 */
public abstract class SensorGravity implements SensorEventListener {

    /**
     * 控制加速度灵敏度的档位<br>
     *
     */
    public enum Sensitive {

        SLIGHT("轻微摇", 0.6f),
        MILD("温柔摇", 0.8f),
        NORMAL("一般摇", 1.0f),
        STRONG("大力摇", 1.2f),
        INSANE("疯狂摇", 1.4f);

        /**
         * The stored value is in m/s², the factor times g, e.g. MILD 0.8 gives about 7.85 and
         * INSANE 1.4 about 13.73.
         */
        Sensitive(String _name, float _value) {
            // 该项目重力加速度=9.80665 M/s2(米每二次方秒)
            value = _value * 9.80665f;
            name = _name;
        }

        private float value;
        private String name;

        public float getValue() {
            return value;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    public abstract void onTriggered();

    private SensorManager mSensorManager;// 定义 传感器管理对象

    /**
     * Uses NORMAL, so the threshold is about 9.81 m/s².
     */
    public SensorGravity(Context context) {
        this(context, Sensitive.NORMAL);
    }

    public SensorGravity(Context context, Sensitive accSensitive) {
        mSensorManager = (SensorManager)

                context.getSystemService(Context.SENSOR_SERVICE);

        // Fixed for the object's lifetime; no setter changes it later.
        acc_threshold = accSensitive.getValue();
        sb = new StringBuilder();
    }

    /**
     * 分离重力分量所用的低通滤波系数
     */
    private final float shake_alpha = 0.8f;

    /**
     * Seeded from the first reading after register(), so the first event shows no linear
     * acceleration.
     */
    private float[] gravity = {0, 0, 0};
    private boolean gravity_seeded = false;
    /**
     * Linear acceleration of the latest reading, overwritten on each event.
     */
    private float[] acc_liner = {0, 0, 0};
    private final float acc_threshold;

    /**
     * Reused for every reading so that no new builder is allocated per event.
     */
    private final StringBuilder sb;

    /**
     * 注册加速度传感器
     */
    public void register() {
        // 得到一个加速度传感器
        Sensor accSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Clears the seed so a re-registration does not start from the gravity estimate of an
        // earlier session.
        gravity_seeded = false;
        // 为传感器管理器注册一个监听器。
        mSensorManager.registerListener(this, accSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * 感应的时候调用的方法
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        // Without seeding, a device at rest reading z=9.81 would give gravity 0.2*9.81=1.96 and
        // linear 7.85, enough to pass MILD on the first event.
        if (!gravity_seeded) {
            System.arraycopy(event.values, 0, gravity, 0, 3);
            gravity_seeded = true;
        }
        // 1、计算出当前无规则振动造成的g值和一个平均g
        // （ X = alpha * X + ( 1-alpha ) * Xnew ）
        gravity[0] = shake_alpha * gravity[0] + (1 - shake_alpha) * event.values[0];
        gravity[1] = shake_alpha * gravity[1] + (1 - shake_alpha) * event.values[1];
        gravity[2] = shake_alpha * gravity[2] + (1 - shake_alpha) * event.values[2];

        acc_liner[0] = event.values[0] - gravity[0];
        acc_liner[1] = event.values[1] - gravity[1];
        acc_liner[2] = event.values[2] - gravity[2];

        // 合加速度超过设置的灵敏度阈值即判定为摇动，回调 onTriggered()
        float acc_sum = (float) Math.sqrt(acc_liner[0] * acc_liner[0] + acc_liner[1] * acc_liner[1] + acc_liner[2] * acc_liner[2]);

        String degree;
        // Checked from strongest to weakest so the label is the highest level reached; below
        // SLIGHT (about 5.88) the reading gets the not-noticed label.
        if (acc_sum >= Sensitive.INSANE.getValue()) {
            degree = Sensitive.INSANE.toString();
        } else if (acc_sum >= Sensitive.STRONG.getValue()) {
            degree = Sensitive.STRONG.toString();
        } else if (acc_sum >= Sensitive.NORMAL.getValue()) {
            degree = Sensitive.NORMAL.toString();
        } else if (acc_sum >= Sensitive.MILD.getValue()) {
            degree = Sensitive.MILD.toString();
        } else if (acc_sum >= Sensitive.SLIGHT.getValue()) {
            degree = Sensitive.SLIGHT.toString();
        } else {
            degree = "未察觉";
        }
        String msg = String.format("\n加速度=%2.2f,------" + degree, acc_sum);
        MbsLogManager.logV("SensorGravity::onSensorChanged " + msg);
        // Cleared first so the buffer holds only the latest message.
        sb.delete(0, sb.length());
        sb.append(msg);
        // Strictly greater, while the labels use >=, so a magnitude exactly at the level is
        // labelled but does not trigger; every reading above it triggers again, so sustained
        // shaking calls onTriggered repeatedly.
        if (acc_sum > acc_threshold) {
            onTriggered();
        }
    }

    /**
     * 对外测试用方法，获取正在实时采样的显示值
     */
    public StringBuilder testMethod_getSensorInfo() {
        // Returns the live builder, not a copy, so its content changes with the next reading.
        return sb;
    }

    /**
     * 注销加速度传感器<BR>
     * 优化：不使用时撤销此传感器，可减少性能消耗，提升设备性能<BR>
     */
    public void unRegister() {
        // Removes this listener from every sensor it was registered on.
        mSensorManager.unregisterListener(this);
    }
}
