/*
 * Turns any exception escaping a controller into a RespResult body carrying a code and message.
 * Business exceptions keep their own code and message, while validation, wrong-method and format
 * errors map to fixed codes; anything else gets a generic code.
 */
package com.privara.web.common;

import com.fasterxml.jackson.databind.exc.InvalidFormatException;
import com.privara.common.entities.RespResult;
import com.privara.common.exception.PrivaraException;
import com.privara.common.util.ErrorMsgUtils;

import java.util.List;

import lombok.extern.slf4j.Slf4j;
import org.springframework.validation.BindingResult;
import org.springframework.validation.FieldError;
import org.springframework.validation.ObjectError;
import org.springframework.web.HttpRequestMethodNotSupportedException;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * With ControllerAdvice, ResponseBody makes the returned RespResult the response body instead of a
 * view name.
 */
@Slf4j
@ResponseBody
@ControllerAdvice
public class GlobalExceptionHandler {

    /**
     * Branches are tested in order and the first matching instanceof wins, so PrivaraException
     * subclasses are treated as business errors.
     */
    @ExceptionHandler(Exception.class)
    public RespResult<String> errorHandler(Exception e) {

        if (e instanceof PrivaraException) {
            PrivaraException exception = (PrivaraException) e;
            log.error("业务操作异常:{}", exception.getCode());
            return new RespResult<String>(exception.getCode(), exception.getMsg());
        }
        // 参数校验异常
        else if (e instanceof MethodArgumentNotValidException) {
            log.error("参数校验异常:{}", e.getMessage());
            MethodArgumentNotValidException validException = (MethodArgumentNotValidException) e;
            return validateParamErrHandler(validException);
        }
        // 请求方式错误
        else if (e instanceof HttpRequestMethodNotSupportedException) {
            // Passing the exception with no placeholder makes SLF4J log its stack trace.
            log.error("请求方式错误: ", e);
            return new RespResult<String>("501010", ErrorMsgUtils.getErrorMsg("501010"));
        }
        // 请求数据类型有误
        else if (e instanceof InvalidFormatException) {
            log.error("数据数据类型有误:{}", e.getMessage());
            return new RespResult<String>("501013", ErrorMsgUtils.getErrorMsg("501013"));
        }
        // 其他异常
        log.error("系统异常: ", e);
        return new RespResult<String>("999999", ErrorMsgUtils.getErrorMsg("999999"));
    }

    /**
     * 将参数验证的异常移到 Controller层Advice进行处理
     */
    private RespResult<String> validateParamErrHandler(MethodArgumentNotValidException e) {
        // 获取校验错误的结果对象
        BindingResult exceptions = e.getBindingResult();
        // 判断异常中是否有错误信息，如果存在就使用异常中的消息，否则使用默认消息

        if (exceptions.hasErrors()) {
            List<ObjectError> errors = exceptions.getAllErrors();
            if (!errors.isEmpty()) {
                // 这里列出了全部错误参数，按正常逻辑，只需要第一条错误即可
                FieldError fieldError = (FieldError) errors.get(0);
                // Takes the first error's constraint message, so a request with several invalid
                // fields reports only one.
                return new RespResult<String>("501007", fieldError.getDefaultMessage());
            }
        }
        // Used when the binding result holds no errors.
        return new RespResult<String>("501007", ErrorMsgUtils.getErrorMsg("501007"));
    }
}
