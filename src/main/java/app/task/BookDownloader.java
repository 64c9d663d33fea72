package app.task;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.file.FileConnection;

import app.core.archive.zip.ZipDirectory;
import app.core.archive.zip.ZipEntry;
import app.model.FolderResult;
import app.model.book.BookRequest;
import app.ui.util.TextUtils;
import res.Strings;

/**
 * Очередь загрузки книг
 */
public final class BookDownloader {

	public static BookDownloader instance = new BookDownloader();

	private Vector queue = new Vector();
	/**
	 * Флаг - идет ли работа
	 */
	private boolean running = false;

	private BookDownloader() {
	}

	private synchronized void startWorker() {
		running = true;
		DownloadWorker worker = new DownloadWorker(this);
		new Thread(worker).start();
	}

	/**
	 * Скачивает книгу и возвращает путь к сохраненному файлу, при ошибке - null
	 */
	private static String downloadBook(BookRequest request) {
		final int BUFFER_SIZE = 10240;
		HttpConnection conn = null;
		InputStream in = null;
		FileConnection fCon = null;
		OutputStream out = null;
		String storeLocation = Account.instance.getProfile().folder;
		try {
			conn = TextUtils.openConnection(request.url);
			String url = conn.getURL();

			final String CT_HEADER = "Content-Type";
			final String TEXT_HTML = "text/html";

			String contentType = conn.getHeaderField(CT_HEADER);

			// Without a Content-Type header the request keeps its encoding.
			if (contentType != null && contentType.indexOf(TEXT_HTML) != -1) {
				// Для HTML берем кодировку из заголовка
				contentType = TextUtils.encodingFrom(contentType);
				request.setEncoding(contentType);
			}

			int downloaded = 0;
			// A length of -1 or 0 falls back to the size expected by the request. If both are 0,
			// no progress is reported.
			int fileSize = (int) conn.getLength();
			if (fileSize <= 0) {
				fileSize = (int) request.size;
			}

			String fileName = TextUtils.fileNameFrom(url);
			// The name comes from the final URL after redirects, so it is checked before being
			// appended to the storage folder.
			if (!isPlainFileName(fileName)) {
				throw new IOException(fileName);
			}

			fCon = (FileConnection) Connector.open(storeLocation + fileName, Connector.READ_WRITE);
			if (!fCon.exists()) {
				fCon.create();
			} else {
				// Deleted and recreated, so an older, longer file leaves no trailing bytes.
				fCon.delete();
				fCon.create();
			}
			out = fCon.openOutputStream();

			in = conn.openInputStream();

			int read = 0;
			byte[] buffer = new byte[BUFFER_SIZE];
			while (read != -1) {

				read = in.read(buffer);

				if (read > 0) {
					out.write(buffer, 0, read);
					downloaded += read;

					// Multiplied as a long, so files past about 21 MB do not overflow.
					if (fileSize > 0) {
						request.setProgress((int) ((long) downloaded * 100 / fileSize));
					}
					out.flush();
				}
			}
			return storeLocation + fileName;

		} catch (Exception ex) {
			request.setStatus(2);
			request.setError(ex.getMessage());
			// A partial file is removed on failure; a null path is returned to signal it.
			if (fCon != null && fCon.exists()) {
				try {
					fCon.delete();
				} catch (IOException ex2) {
				}
			}
			return null;
		} finally {
			// Each close has its own try, so one failing close does not skip the others.
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException ex) {
			}
			try {
				if (conn != null) {
					conn.close();
				}
			} catch (IOException ex) {
			}
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException ex) {
			}
			try {
				if (fCon != null) {
					fCon.close();
				}
			} catch (IOException ex) {
			}
		}
	}

	/**
	 * Имя файла без разделителей каталогов и ссылок на текущий/родительский каталог
	 */
	private static boolean isPlainFileName(String name) {
		if (name == null) {
			return false;
		}
		String lower = name.toLowerCase();
		// Encoded slashes count too, since the name may still be URL-encoded.
		if (lower.indexOf('/') >= 0 || lower.indexOf('\\') >= 0
				|| lower.indexOf("%2f") >= 0 || lower.indexOf("%5c") >= 0) {
			return false;
		}
		// An encoded dot is decoded before the check, so %2e%2e is rejected like "..".
		String plain = TextUtils.replace(lower, "%2e", ".");
		return plain.length() > 0 && !".".equals(plain) && !"..".equals(plain);
	}

	/**
	 * Поставить в очередь
	 */
	public final synchronized void enqueue(BookRequest e) {
		// Appended to the end, so downloads run in FIFO order, unlike ParseQueue.
		queue.addElement(e);
		if (!running) {
			startWorker();
		}
	}

	static BookRequest peekFirst(BookDownloader d) {
		if (d.queue == null || d.queue.size() <= 0) {
			return null;
		}
		return (BookRequest) d.queue.elementAt(0);
	}

	static Vector getQueue(BookDownloader d) {
		return d.queue;
	}

	static void processEntry(BookDownloader d, BookRequest entry) {
		entry.setMessage(Strings.get("downloading"));
		// A failed download returns null and has already set status 2, so it stops here and is
		// not queued for parsing.
		String path = downloadBook(entry);
		if (path == null) {
			return;
		}

		FolderResult e = new FolderResult();
		e.path = path;
		e.name = TextUtils.fileNameFrom(path);

		entry.setStatus(0);
		if (e.isZipFile()) {
			// архив с единственным файлом открываем через путь zipfile:
			Vector items = new ZipDirectory(e.path).entries();
			// Only a single-entry archive gets a zipfile location; otherwise location is left
			// unchanged.
			if (items.size() == 1) {
				entry.location = ((ZipEntry) items.elementAt(0)).path;
			}
		} else {
			entry.location = path;
		}
		ParseQueue.instance.enqueue(entry);
	}

	static void clearRunning(BookDownloader d) {
		synchronized (d) {
			d.running = false;
			if (d.queue.size() > 0) {
				d.startWorker();
			}
		}
	}
}
