-- Schema of Qesdemo.sqlite, run by DataBaseHelper.onCreate (statements are split on semicolons)
CREATE TABLE cart_mst (
    id INTEGER PRIMARY KEY,
    uid TEXT,
    product_id TEXT,
    item_id TEXT,
    name TEXT,
    sku TEXT,
    type_id TEXT,
    supplier_id TEXT,
    magento_id TEXT,
    available_stock INTEGER,
    discount REAL,
    qty INTEGER,
    price REAL,
    min_qty INTEGER,
    max_qty INTEGER,
    image_url TEXT,
    attribute_lbl TEXT,
    attribute_options TEXT,
    is_configurable INTEGER,
    unit_price REAL,
    selected_pack_price REAL,
    selected_pack_id TEXT,
    upc TEXT,
    package_details TEXT,
    attribute_string TEXT
);

CREATE TABLE orderlist_item_mst (
    sku_id TEXT,
    product_name TEXT,
    image_path TEXT,
    supplier_id TEXT,
    product_id TEXT,
    userid TEXT
);

CREATE TABLE product_mst (
    sku_id TEXT,
    product_name TEXT,
    image_path TEXT,
    supplier_id TEXT,
    product_id TEXT
);

CREATE TABLE address_mst (
    id INTEGER PRIMARY KEY,
    address_id INTEGER,
    user_id TEXT,
    first_name TEXT,
    last_name TEXT,
    mobile_number TEXT,
    contact_number TEXT,
    company_name TEXT,
    address_line_one TEXT,
    address_line_two TEXT,
    country_name TEXT,
    state_name TEXT,
    city_name TEXT,
    zipcode TEXT,
    country_id TEXT,
    iso_code_2 TEXT,
    region_id TEXT,
    is_selected INTEGER
);

CREATE TABLE search_mst (
    params TEXT,
    supplier_id TEXT,
    time_stamp INTEGER
);

CREATE TABLE notification_mst (
    notification_id TEXT,
    user_id TEXT,
    supplier_id TEXT,
    title TEXT,
    message TEXT,
    link TEXT,
    is_read TEXT,
    created_date TEXT
);

CREATE TABLE country_mst (
    country_id TEXT,
    iso2_code TEXT,
    iso3_code TEXT,
    name TEXT
);

CREATE TABLE state_mst (
    state_id TEXT,
    name TEXT,
    country_id TEXT,
    code TEXT,
    status TEXT
);

CREATE TABLE supplierlist_item_mst (
    supplier_id TEXT,
    store_name TEXT,
    store_image TEXT,
    is_approved TEXT,
    login_url TEXT,
    cart_url TEXT
);

CREATE TABLE paymenttype_mst (
    id INTEGER PRIMARY KEY,
    supplier_id TEXT,
    param_json TEXT
);

CREATE TABLE offline_mst (
    response_id TEXT,
    page_id TEXT,
    response TEXT,
    query_params TEXT,
    priority INTEGER
);
