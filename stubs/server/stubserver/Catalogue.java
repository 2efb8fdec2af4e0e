/*
 * The stand-in server's catalogue: products, categories, stores and the start-up campaign, read
 * once from stubs/catalogue.json. Endpoints compute their answers from it.
 */
package stubserver;

import com.google.gson.Gson;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class Catalogue {

	public static class Campaign {
		public String picture;
		public String startTime;
		public String endTime;
	}

	public static class Release {
		public int versionCode;
		public String versionName;
		public String desc;
		public int updateType;
	}

	public static class Category {
		public int id;
		public String name;
	}

	public static class Store {
		public int id;
		public String name;
		public String country;
	}

	public static class Comment {
		public String user;
		public int score;
		public String content;
		public String time;
	}

	public static class Product {
		public int id;
		public String name;
		public BigDecimal price;
		public BigDecimal marketPrice;
		public int stock;
		public String picture;
		public int category;
		public int store;
		public String country;
		public String brand;
		public String subCategory;
		public int sales;
		public List<Comment> comments = new ArrayList<Comment>();
		/** The product page's pictures (the first is the main one); empty means just the main picture. */
		public List<String> pictures = new ArrayList<String>();
		/** The description's pictures. */
		public List<String> details = new ArrayList<String>();
		/** Presale: on sale from, and the dispatch date ("yyyy-MM-dd HH:mm"); null when not a presale. */
		public String saleTime;
		public String sendTime;
		/** Specs: each value names the product that has it (null: not to be had). */
		public List<Spec> specs = new ArrayList<Spec>();
		public boolean onSale = true;
	}

	public static class Spec {
		public String name;
		public List<SpecValue> values = new ArrayList<SpecValue>();
	}

	public static class SpecValue {
		public String value;
		public Integer product;
	}

	/** Address of the app's start-up and picture host; pictures are asked for as address + size + ".jpg". */
	public static final String PICTURE_HOST = "http://imagecode.shop.example/pic/";

	public Campaign startup;
	public Release release;
	public List<Category> categories = new ArrayList<Category>();
	public List<Store> stores = new ArrayList<Store>();
	public List<Product> products = new ArrayList<Product>();

	static Catalogue load(String file) throws IOException {
		try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			return new Gson().fromJson(in, Catalogue.class);
		}
	}

	public static String pictureUrl(String picture) {
		return PICTURE_HOST + picture + "_";
	}

	public Product product(int id) {
		for (Product product : products) {
			if (product.id == id) {
				return product;
			}
		}
		return null;
	}

	public Store store(int id) {
		for (Store store : stores) {
			if (store.id == id) {
				return store;
			}
		}
		return null;
	}

	public List<Product> productsOfStore(int storeId) {
		List<Product> found = new ArrayList<Product>();
		for (Product product : products) {
			if (product.store == storeId) {
				found.add(product);
			}
		}
		return found;
	}
}
