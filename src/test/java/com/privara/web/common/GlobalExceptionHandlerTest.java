/*
 * Checks that failures raised while a request is handled come back as a JSON body holding only a
 * code and a msg. A nested controller, imported into a web-MVC test slice, has one endpoint per
 * failure kind: a business exception, a bean validation failure, a JSON type mismatch and an
 * arithmetic error. A further test posts to a GET-only path. Each test sends one request through
 * MockMvc and passes the expected pair to a shared helper that compares the body strictly.
 */
package com.privara.web.common;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.privara.common.exception.PrivaraException;
import jakarta.validation.Valid;
import jakarta.validation.constraints.NotBlank;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.WebMvcTest;
import org.springframework.context.annotation.Import;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.RequestBuilder;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

/**
 * The slice loads only the MVC layer, so the nested controller must be imported explicitly for its
 * endpoints to exist.
 */
@WebMvcTest
@Import(GlobalExceptionHandlerTest.ThrowingController.class)
class GlobalExceptionHandlerTest {

    @Autowired
    private MockMvc mockMvc;

    record NameForm(@NotBlank(message = "name不能为空") String name) {
    }

    @RestController
    static class ThrowingController {

        @GetMapping("/privara")
        public String privara() {
            throw new PrivaraException("3003", "订单不存在");
        }

        @PostMapping("/valid")
        public String valid(@Valid @RequestBody NameForm form) {
            return form.name();
        }

        @GetMapping("/format")
        public Integer format() throws Exception {
            // Parsing the JSON string "abc" as an Integer makes Jackson throw a format error,
            // which is expected to map to 501013.
            return new ObjectMapper().readValue("\"abc\"", Integer.class);
        }

        @GetMapping("/other")
        public int other() {
            // Integer division by zero throws ArithmeticException, which has no specific mapping
            // and should fall through to the generic 999999 response.
            return 1 / 0;
        }
    }

    /**
     * The expected JSON is built by concatenation, so code and msg must not contain quotes or
     * backslashes. Strict mode also fails if the body has any field beyond code and msg.
     */
    private void expect(RequestBuilder request, String code, String msg) throws Exception {
        mockMvc.perform(request).andExpect(content().json("{\"code\":\"" + code + "\",\"msg\":\"" + msg + "\"}", true));
    }

    @Test
    void privaraExceptionKeepsItsCodeAndMsg() throws Exception {
        expect(get("/privara"), "3003", "订单不存在");
    }

    @Test
    void validFailureGivesFirstFieldMessage() throws Exception {
        // Posting {"name":""} trips the @NotBlank check, and the annotation's own message should
        // come back unchanged with code 501007.
        expect(post("/valid").contentType("application/json").content("{\"name\":\"\"}"), "501007", "name不能为空");
    }

    @Test
    void wrongMethodGives501010() throws Exception {
        // /privara maps only GET, so a POST is rejected before the controller runs and should
        // yield 501010.
        expect(post("/privara"), "501010", "请求方式错误");
    }

    @Test
    void invalidFormatGives501013() throws Exception {
        expect(get("/format"), "501013", "请求数据类型有误");
    }

    @Test
    void otherExceptionGives999999() throws Exception {
        expect(get("/other"), "999999", "系统异常");
    }
}
