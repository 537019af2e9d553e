/*
 * Checked exception whose message carries a business-rule refusal, such as an application without
 * ports.
 */
package pams.function.guangzhou.common.exception;

/**
 * 业务异常
 */
public class GuangzhouException extends Exception {

    public GuangzhouException(String message) {
        super(message);
    }
}
