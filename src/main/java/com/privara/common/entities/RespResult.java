/*
 * Response body made of a code string and a message string.
 */
package com.privara.common.entities;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 统一响应结果
 */
@Getter
@AllArgsConstructor
public class RespResult<T> {

    private String code;

    private String msg;
}
