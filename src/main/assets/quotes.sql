CREATE TABLE authors (_auid INTEGER PRIMARY KEY, au_name TEXT, au_picture TEXT, au_picture_sdcard INTEGER, au_web_id INTEGER);
CREATE TABLE quotes (_quid INTEGER PRIMARY KEY, qu_text TEXT, qu_author INTEGER, qu_favorite INTEGER DEFAULT 0);
CREATE TABLE settings (notify_me TEXT);
INSERT INTO settings VALUES ('1');
INSERT INTO authors VALUES (1, 'Бабушка Нина', 'nina.png', 0, 1), (2, 'Шеф Андрей', 'andrey.png', 0, 2), (3, 'Тётя Галя', 'galya.png', 0, 3), (4, 'Повар Олег', 'oleg.png', 1, 4);
INSERT INTO quotes VALUES (1, 'Блины: молоко, яйца, мука, щепотка соли. Жарить на горячей сковороде.', 1, 1), (2, 'Борщ: свёкла, капуста, картофель, морковь и лук. Подавать со сметаной.', 2, 0), (3, 'Сырники: творог, яйцо, ложка муки. Обжарить до румяной корочки.', 3, 1), (4, 'Плов: рис, баранина, морковь, лук и чеснок в казане.', 4, 0);
WITH RECURSIVE n(i) AS (SELECT 5 UNION ALL SELECT i + 1 FROM n WHERE i < 60) INSERT INTO quotes (_quid, qu_text, qu_author) SELECT i, 'Рецепт №' || i || ': смешать, приготовить, подать.', i % 4 + 1 FROM n;
