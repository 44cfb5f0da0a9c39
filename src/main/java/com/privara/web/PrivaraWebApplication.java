/*
 * Starts the Spring Boot application; auto-configuration and component scanning begin from this
 * class's package.
 */
package com.privara.web;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class PrivaraWebApplication {

    public static void main(String[] args) {
        SpringApplication.run(PrivaraWebApplication.class, args);
    }
}
