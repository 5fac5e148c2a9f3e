package com.veltaro.db;

/**
 * Database Business Service
 */
public class DBBusiness {

}
