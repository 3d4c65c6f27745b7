{"geoplugin_countryCode":"US","geoplugin_currencyCode":"USD","geoplugin_currencyConverter":1}
